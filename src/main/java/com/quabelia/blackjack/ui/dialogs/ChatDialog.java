/*
 * Shows the latest chat messages in a scrolling table and sends what the player types.
 * Construction subscribes the dialog and ChatComponent to the message sent and received events.
 * Each event, like prepareHistory, rebuilds the whole table on the game table activity's UI thread
 * unless a rebuild is marked busy. Enter sends the typed text and hides the keyboard. Cancel
 * unsubscribes and removes the activity-managed dialog. Dismiss unsubscribes again and nulls the
 * view references, so the instance is not reused after closing.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.ChatMessageBean;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.OnMessageReceivedArgs;
import com.quabelia.common.event.eventargs.OnMessageSendedArgs;

import java.util.List;

public final class ChatDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    private TableLayout history;
    private ScrollView chatScroll;
    private EditText messageText;
    /**
     * Set only inside the rebuild runnable, after the history is fetched, and always reset in its
     * finally block. Callers check it to skip a rebuild while one is marked as running.
     */
    private boolean isBussy = false;
    private Context context;

    private Button closeButton;

    public ChatDialog(Context context) {

        super(context, R.style.GetMoreChipsDialog);

        // do not show notification status on chat dialog
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_chat);

        messageText = (EditText) findViewById(R.id.message_text);
        history = (TableLayout) findViewById(R.id.chat_history);
        chatScroll = (ScrollView) findViewById(R.id.chatScroll);

        closeButton = (Button) findViewById(R.id.closeChatButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(null);
            }
        });

        // Subscribing here means events can arrive at any point after construction; they stop only
        // when onCancel or onDismiss unsubscribes.
        initialize();
        // Used to create the message rows and to look up the input method service; clearViews sets
        // it to null.
        this.context = context;

        setOnCancelListener(this);
        setOnDismissListener(this);
    }

    private void initialize() {
        subscribeToEvents();
        // The chat component is subscribed each time a dialog is built. The dialog's own
        // subscription is removed in onCancel and onDismiss.
        ChatComponent.getInstance().subscribeToEvents();
    }

    /**
     * Prepare history on show dialog.
     */
    public void prepareHistory() {
        if (!isBussy) {
            updateMessageHistory();
        }
    }

    // ~ Events ========================================================================================================

    /**
     * Subscribe to the chat message events.
     */
    public void subscribeToEvents() {
        // Handlers are given by method name, so these strings must match onMessageSended and
        // onMessageReceived below.
        EventComponent.getInstance().subscribe(GeneralEvents.MESSAGE_SENDED, this, "onMessageSended");
        EventComponent.getInstance().subscribe(GeneralEvents.MESSAGE_RECEIVED, this, "onMessageReceived");
    }

    public void unsubscribeFromEvents() {
        // Removes every subscription this dialog holds with the event component, both message
        // events included.
        EventComponent.getInstance().unsubscribe(this);
    }

    public void onMessageSended(OnMessageSendedArgs args) {
        if (!isBussy) {
            updateMessageHistory();
        }
    }

    public void onMessageReceived(OnMessageReceivedArgs args) {
        if (!isBussy) {
            updateMessageHistory();
        }
    }

    // ~ Helpers ======================================================================================================

    private void updateMessageHistory() {
        // Views are changed only inside a runnable on the game table activity's UI thread, as
        // Android requires, on whatever thread the event arrived.
        BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ChatMessageBean> messageBeans = ChatComponent.getInstance().findTop(UIConstants.CHAT_HISTORY_SIZE);
                    isBussy = true;
                    // The table is cleared before the empty check, so a null or empty history
                    // leaves it blank. The finally block still resets isBussy on that early
                    // return.
                    history.removeAllViews();

                    if (messageBeans == null || messageBeans.isEmpty()) {
                        return;
                    }

                    for (ChatMessageBean message : messageBeans) {
                        TextView textView = new TextView(context);
                        textView.setText(prepareChatMessage(message));
                        textView.setTypeface(Typeface.create("Arial", Typeface.BOLD));

                        // Normal messages are coloured by sender: own messages use (91, 234, 255),
                        // others white. Join and Summary messages get their own colours. Any other
                        // type keeps the TextView default.
                        if (message.getType().equals(ChatMessageBean.MessageType.Normal)) {
                            if (message.isOwnMessage()) {
                                textView.setTextColor(Color.argb(255, 91, 234, 255));
                            } else {
                                textView.setTextColor(Color.argb(255, 255, 255, 255));
                            }
                        } else if (message.getType().equals(ChatMessageBean.MessageType.Join)) {
                            textView.setTextColor(Color.argb(255, 200, 202, 202));
                        } else if (message.getType().equals(ChatMessageBean.MessageType.Summary)) {
                            textView.setTextColor(Color.argb(255, 254, 226, 129));
                        }

                        history.addView(textView);
                    }

                    // The scroll is posted so that it runs after the new rows are laid out. The
                    // null check covers clearViews having run in the meantime.
                    chatScroll.post(new Runnable() {
                        public void run() {
                            if (chatScroll != null) {
                                chatScroll.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isBussy = false;
                }
            }
        });
    }

    /**
     * Format chat message.
     */
    private String prepareChatMessage(ChatMessageBean chatMessageBean) {
        StringBuilder stringBuilder = new StringBuilder();
        // h:mm is a 12-hour time without a leading zero on the hour. A normal message from a
        // sender named Ann at 15:07 becomes "[3:07] Ann:hi". Without a sender it becomes "[3:07]
        // :hi", and other types become "[3:07] " plus their text.
        stringBuilder.append("[").append(DateFormat.format("h:mm", chatMessageBean.getMessageTime())).append("]");
        stringBuilder.append(" ");

        if (chatMessageBean.getType().equals(ChatMessageBean.MessageType.Normal)) {

            if (chatMessageBean.getSender() != null) {
                stringBuilder.append(chatMessageBean.getSender().getName());
            }

            stringBuilder.append(":");
            stringBuilder.append(chatMessageBean.getText());
        } else {
            stringBuilder.append(chatMessageBean.getText());
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            // Only non-empty text is sent and cleared. Enter on an empty field falls through to
            // the default handling below.
            if (messageText.getText().toString() != null && !messageText.getText().toString().equals("")) {

                ChatComponent.getInstance().sendMessage(messageText.getText().toString());
                messageText.setText("");

                BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard that was used to type the message.
                        imm.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
                    }
                });
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        unsubscribeFromEvents();
        // The layout id doubles as the managed dialog id. This needs an owner activity, which is
        // set when the activity creates the dialog as a managed dialog.
        getOwnerActivity().removeDialog(R.layout.dialog_chat);
    }

    private void clearViews() {
        // After this, prepareHistory or a late event rebuild would find null views.
        chatScroll.removeAllViews();
        history = null;
        messageText = null;
        context = null;
        closeButton = null;
        chatScroll = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss without a cancel (the activity tearing down its dialogs) stops the events too.
        unsubscribeFromEvents();
        clearViews();
    }

}
