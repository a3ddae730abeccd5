/*
 * Runs the game's login screen. It shows an optional timed splash page, then a login page whose
 * button and status text follow network and protocol events. It hands off to another screen once
 * the user is logged in, the protocol is verified or a table is joined. Handlers subscribed in
 * onResume mostly post their view work to the UI thread. The changeActivity flag picks the
 * cleanup: when set before a hand-off, onPause unsubscribes and unbinds the info panels and onStop
 * drops the views and finishes; when clear, onDestroy unsubscribes instead.
 */
package com.quabelia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.utils.ScreenResolutions;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.CommonGameApp;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnQuickMatchArgs;
import com.quabelia.common.event.eventargs.NetworkOnConnectedArgs;
import com.quabelia.common.event.eventargs.NetworkOnProtocolVerifiedArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNInfoPanelAchievement;
import com.quabelia.multinet.MNInfoPanelHighScore;
import com.quabelia.multinet.MNInfoPanelNetwork;
import com.tapjoy.TapjoyConnect;

/**
 * Abstract, so it runs through a subclass; onDismissModalDialog is the method it implements for
 * IDismissDialogHandler.
 */
public abstract class CommonLoginActivity extends Activity implements IDismissDialogHandler {
    private Button loginButton;
    private TextView connectionText;
    private TextView updateStatusText;
    private ViewFlipper flipper;
    /**
     * Set when the protocol check passes while the login dialog is open, so that
     * onDismissModalDialog goes to the lobby once the dialog closes.
     */
    private boolean versionChecked;
    private Button ppsButton;

    /**
     * True once this screen is handing off to another one; onPause, onStop and onDestroy read it
     * to choose which cleanup runs.
     */
    private boolean changeActivity = false;
    
    /**
     * The splash thread checks this every 100 ms, and clearing it ends the splash wait early.
     */
    protected boolean active = true;
    /**
     * Splash length in milliseconds: 12000 ms is 120 sleeps of 100 ms.
     */
    protected int splashTime = 12000;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting this JVM property to false makes Java networking prefer IPv4 addresses; it is
        // set before the layout and any other work of this screen.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PLog.i("LoginActivity", "onNewIntent");
        super.onNewIntent(intent);
    }

	private void init() {
		// Runs before the views are looked up.
		ScreenResolutions.initialize();
        
        loginButton = (Button) findViewById(R.id.loginButton);
        connectionText = (TextView) findViewById(R.id.connectionText);
        updateStatusText = (TextView) findViewById(R.id.updateStatusText);
        ppsButton = (Button) findViewById(R.id.btn_login_pps);

        flipper = (ViewFlipper) findViewById(R.id.loginFlipper);

        // Hands this instance to the app object.
        CommonGameApp.getInstance().setLoginActivity(this);

        // When an earlier protocol check has already flagged an update, the update status is shown
        // at once instead of waiting for another event.
        if (BlackJackGameApp.getInstance().isNeedToUpdate()) {
            protocolInvalid();
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user does not stay here. The screen goes to the first one the app flags,
        // checked in the order game table, summary, tables, then lobby, and finishes itself.
        if (MNDirect.isUserLoggedIn()) {
            // Set before navigating, so the pause and stop that follow run the hand-off cleanup.
            setChangeActivity(true);

            // Show game activity
            if (BlackJackGameApp.getInstance().isGameTableActivityShow()) {
                BlackJackGameApp.getInstance().showGameTableActivity();
            } else if (BlackJackGameApp.getInstance().isSummaryActivityShow()) {
                BlackJackGameApp.getInstance().showGameSummaryActivity();
            } else if (BlackJackGameApp.getInstance().isTablesActivityShow()) {
                BlackJackGameApp.getInstance().showTableJoinActivity();
            } else {
                BlackJackGameApp.getInstance().showLobbyActivity();
            }
            finish();
        } else {
            // The app's MNDirect setup flag is set, with this activity passed in, only when it is
            // not set yet.
            if (!BlackJackGameApp.getInstance().isMnDirectInitialized()) {
                BlackJackGameApp.getInstance().setMnDirectInitialized(true, CommonLoginActivity.this);
            }

            setChangeActivity(false);
            // Subscribed on each resume without a login; onPause drops the subscriptions only on a
            // hand-off, and onDestroy drops them otherwise.
            subscribeToEvents();
            MNInfoPanelAchievement.bind(this);
            MNInfoPanelHighScore.bind(this);
            MNInfoPanelNetwork.bind(this);

            // Need to show splash screen
            if (BlackJackGameApp.getInstance().isFirstTime() && BlackJackGameApp.getInstance().isLoginActivityShow()) {
                BlackJackGameApp.getInstance().setFirstTime(false);
                flipper.setDisplayedChild(0);
                // A background thread keeps the wait off the UI thread; child 0 of the flipper is
                // the splash page.
                Thread splashTread = new Thread() {
                    @Override
                    public void run() {
                        int waited = 0;
                        try {
                            // Sleeps in 100 ms steps, so a change of active is seen within one
                            // step. The loop ends after 12000 ms counted or when active goes
                            // false.
                            while(active && (waited < splashTime)) {
                                sleep(100);
                                if (active) {
                                    waited += 100;
                                }
                            }
                        } catch(InterruptedException e) {
                            // do nothing
                        } finally {
                            // Runs however the wait ended, whether by time, by active or by
                            // interruption, and switches to child 1 and shows the pps button on
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // flipper is null after a hand-off stop has dropped the views;
                                    // the screen then just finishes.
                                    if (null != flipper) {
                                        flipper.setDisplayedChild(1);
                                        ppsButton.setVisibility(View.VISIBLE);
                                    } else {
                                        finish();
                                    }}
                            });
                        }
                    }
                };
                splashTread.start();
            } else if (BlackJackGameApp.getInstance().isNeedToUpdate()) {
                showDialog(R.string.message_dialog_need_update_title);
            } else if (!BlackJackGameApp.getInstance().isQuabeLiaDialogShow()) {
                showLoginScreen();
            }

            MediaController.getInstance().resumeMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MediaController.getInstance().pauseMusic();
        // Removing the managed dialog means the next showDialog in onResume builds and prepares it
        // again.
        removeDialog(R.string.message_dialog_need_update_title);
        // On a hand-off the events are released, and each info panel is bound to a null view in
        // place of this activity.
        if (isChangeActivity()) {
            unsubscribeFromEvents();
            MNInfoPanelAchievement.bind((View) null);
            MNInfoPanelHighScore.bind((View) null);
            MNInfoPanelNetwork.bind((View) null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isChangeActivity()) {
            // Views are dropped only on a hand-off; the null checks in the view helpers and in the
            // splash thread rely on this.
            loginButton = null;
            connectionText = null;
            updateStatusText = null;
            flipper = null;
            ppsButton = null;
            System.gc();
            // Finishing after the hand-off keeps this screen out of the back stack.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PLog.i("LoginActivity", "onDestroy");
        // A screen destroyed without a hand-off (onPause drops them on one) drops its events here,
        // so the one made after it can subscribe (observers are told apart by class).
        if (!isChangeActivity()) {
            unsubscribeFromEvents();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back key press is consumed; any other key or action returns false, so the default
        // handling runs.
        boolean returnResult = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back ends the analytics session, stops and clears the notification object if
                    // one is set, and shuts down the MNDirect session before ending the process
                    // with status 1.
                    FlurryAgent.onEndSession(this);
                    if (BlackJackGameApp.getInstance().getSlinglabs() != null) {
                        BlackJackGameApp.getInstance().getSlinglabs().stopNotifications();
                        BlackJackGameApp.getInstance().setSlinglabs(null);
                    }
                    MNDirect.shutdownSession();
                    returnResult = true;

                    System.exit(1);
                    break;
                default:
                    // DO NOTHING
                    break;
            }
        }
        return returnResult;
    }

    private void subscribeToEvents() {
        // Each string names a public handler method declared below in this class.
        EventComponent.getInstance().subscribe(NetworkEvents.INTERNET_CONNECTION_CHANGED, this, "onConnectionChanged");
        EventComponent.getInstance().subscribe(NetworkEvents.CONNECTED, this, "onConnected");
        EventComponent.getInstance().subscribe(NetworkEvents.PROTOCOL_VERIFIED, this, "onProtocolVerified");
        EventComponent.getInstance().subscribe(UIEvents.GAME_SCREEN_NAVIGATE_STARTED, this, "onGameStart");
        EventComponent.getInstance().subscribe(MatchMakingEvents.QUICK_MATCH, this, "onTableJoining");
        EventComponent.getInstance().subscribe(MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");
        EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED, this, "onTableJoined");
    }

    private void unsubscribeFromEvents() {
        // Drops all of this activity's subscriptions in one call.
        EventComponent.getInstance().unsubscribe(this);
    }

    public void onConnectionChanged() {
        // Ignored while an update is needed, so the update status set by protocolInvalid is not
        // overwritten.
        if (!BlackJackGameApp.getInstance().isNeedToUpdate()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkSessionComponent.getInstance().hasInternetConnection()) {
                        // With a connection, a logged-out session gets the login button back.
                        // Otherwise the status text is shown, reading login_in when the current
                        // status is 50 and connecting for any other status.
                        if (NetworkSessionComponent.getInstance().wasLoggedOut()) {
                            changeButtonVisibility(true);
                            changeStatusVisibility(false);
                        } else {
                            changeButtonVisibility(false);
                            changeStatusVisibility(true);
                            // connectionText can be null here, because this runs later on the UI
                            // thread and a hand-off stop may have dropped it.
                            if (null != connectionText) {
                                if (NetworkSessionComponent.getInstance().getCurrentStatus() == 50) {
                                    connectionText.setText(R.string.login_in);
                                } else {
                                    connectionText.setText(R.string.connecting);
                                }
                            }
                        }
                    } else {
                        changeButtonVisibility(false);
                        changeStatusVisibility(true);
                        if (null != connectionText) {
                            connectionText.setText(R.string.network_unavaible);
                        }
                    }
                }
            });
        }
    }

    public void onConnected(final NetworkOnConnectedArgs largs) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While logging in, the status text replaces the button; otherwise the button
                // replaces the status text.
                if (largs.isLogining()) {
                    changeButtonVisibility(false);
                    changeStatusVisibility(true);
                    connectionText.setText(R.string.login_in);
                } else {
                    changeButtonVisibility(true);
                    changeStatusVisibility(false);
                }
            }
        });
    }

    public void onProtocolVerified(final NetworkOnProtocolVerifiedArgs pargs) {
        // Only an InvalidProtocol result means an update, and any other result takes the else
        // branch. The app flag is stored either way, so later checks in init, onResume and
        // onConnectionChanged see it.
        boolean isNeedToUpdate = (pargs.getResult() == NetworkEnums.NetworkOperationResult.InvalidProtocol);
        BlackJackGameApp.getInstance().setNeedToUpdate(isNeedToUpdate);
        if (isNeedToUpdate) {
            // The session is logged out before the update status is shown on the UI thread.
            NetworkSessionComponent.getInstance().logout();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    protocolInvalid();
                }
            });
        } else {
            // While the login dialog is open, the move to the lobby waits: versionChecked lets
            // onDismissModalDialog make it once the dialog closes.
            if (BlackJackGameApp.getInstance().isQuabeLiaDialogShow()) {
                versionChecked = true;
            } else {
                // The hand-off flag is set before the lobby is requested.
                setChangeActivity(true);
                BlackJackGameApp.getInstance().showLobbyActivity();
            }

            MediaController.getInstance().playMusic();
        }
    }

    public void onGameStart() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for a quick match, then closes the login dialog and clears its shown flag,
                // so that a later onResume shows the login page again.
                GameComponent.getInstance().quickMatch();

                // Id -1 is the login dialog, shown by showQuabeLiaDialog and built in
                // onCreateDialog.
                removeDialog(UIConstants.PLAY_PHONE_DIALOG); // Play Phone dialog
                BlackJackGameApp.getInstance().setQuabeLiaDialogShow(false);
                
                TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");
            }
        });
    }

    public void onTableJoining(final MatchmakingOnQuickMatchArgs largs) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game set id from the quick-match args picks the rule; -1 is handled as no
                // table available.
                proceedWithRuleSelected(largs.getGameSetId());
            }
        });
    }

    public void onMatchFailed(MatchmakingOnMatchFailedArgs args) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Close Play Phone dialog
                removeDialog(UIConstants.PLAY_PHONE_DIALOG);

                // Show error message
                showDialog(R.string.message_dialog_notexist_table_title);
            }
        });
    }

    /**
     * Called from the event thread without switching to the UI thread. It sets the flags and asks
     * the app to show the table screen; the hand-off flag is set first, so the pause that follows
     * drops this screen's events and views.
     */
    public void onTableJoined(GameTableJoinedArgs args) {
        setChangeActivity(true);
        BlackJackGameApp.getInstance().setBackToLobby(true);
        BlackJackGameApp.getInstance().showGameTableActivity();
    }

    private void proceedWithRuleSelected(int selectedGamesetId) {
        // For -1, an OK-only unavailable message is built directly, not through the managed dialog
        // ids.
        if (selectedGamesetId == -1) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setTitle(R.string.message_dialog_unavailable_title);
            messageDialog.setMessage(R.string.message_dialog_unavailable_message);
            messageDialog.setMode(MessageDialog.OK);
            messageDialog.show();
        } else {
            // The rule found for the id supplies both the game set id and the minimum buy-in of
            // the match.
            GameRuleBean selectedGameRule = GameRulesComponent.getInstance().findByGameSetId(selectedGamesetId);

            // Start Match
            GameComponent.getInstance().customMatch(
                    new MatchParametersBean(selectedGameRule.getGameSetId(), selectedGameRule.getDescription().getMinBuyin(), false, true)
            );
            
            if (null != flipper) {
                // Moves the flipper to the page after the current one; this is skipped once the
                // views are dropped.
                flipper.showNext();
            }

            // Clears the bonus args stored on the app once a match has been started.
            BlackJackGameApp.getInstance().setOnBonusArgs(null);
        }
    }

    private void protocolInvalid() {
        // connectionText is blanked and shown, and the update notice goes into updateStatusText;
        // changeStatusVisibility controls connectionText only.
        changeButtonVisibility(false);
        connectionText.setText("");
        changeStatusVisibility(true);
        updateStatusText.setText(R.string.server_update);
    }

    private void changeButtonVisibility(boolean show) {
        // loginButton is null after a hand-off stop.
        if (null != loginButton) {
            // GONE takes the button out of the layout, and disabling it as well means a hidden
            // button takes no clicks.
            loginButton.setVisibility(show ? View.VISIBLE : View.GONE);
            loginButton.setEnabled(show);
        }
    }

    private void changeStatusVisibility(boolean show) {
        if (null != connectionText) {
            connectionText.setVisibility(show ? View.VISIBLE : View.GONE);
            connectionText.setEnabled(show);
        }
    }

    public void onLogin(View view) {
        // Opens the login dialog; the view is passed on and not used there.
        showQuabeLiaDialog(view);
    }

    public void showQuabeLiaDialog(View view) {
        // The flag is set first, so that onResume does not show the login page over the dialog and
        // onProtocolVerified defers to the dialog's dismissal.
        BlackJackGameApp.getInstance().setQuabeLiaDialogShow(true);
        showDialog(UIConstants.PLAY_PHONE_DIALOG); // Play Phone dialog
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialog ids are the -1 login dialog and the update and no-table title string resources.
        // Anything else falls through to the default, which may return null.
        if (id == UIConstants.PLAY_PHONE_DIALOG) { // Play Phone dialog
            dialog = new QuabeLiaDialog(this, this);
        } else if (id == R.string.message_dialog_need_update_title || id == R.string.message_dialog_notexist_table_title) {
            dialog = new MessageDialog(this);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs on each showDialog, so the message dialogs get their text every time; the login
        // dialog needs nothing here.
        super.onPrepareDialog(id, dialog);
        if (id == UIConstants.PLAY_PHONE_DIALOG) { // Play Phone dialog
            // DO NOTHING
        } else if (id == R.string.message_dialog_notexist_table_title) {
            // The cast holds because onCreateDialog builds a MessageDialog for this id.
            MessageDialog messageDialog = (MessageDialog) dialog;
            messageDialog.setTitle(R.string.message_dialog_notexist_table_title);
            messageDialog.setMessage(R.string.message_dialog_notexist_table_msg);
            messageDialog.setMode(MessageDialog.OK);
        } else if (id == R.string.message_dialog_need_update_title) {
            MessageDialog messageDialog = (MessageDialog) dialog;
            messageDialog.setTitle(R.string.message_dialog_need_update_title);
            messageDialog.setMessage(R.string.message_dialog_need_update);
            messageDialog.setMode(MessageDialog.OK);
            messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void okButton() {
                    // OK starts the app update and closes this screen; cancel does nothing.
                    BlackJackGameApp.getInstance().startUpdate();
                    finish();
                }

                @Override
                public void cancelButton() {
                    // DO NOTHING
                }
            });
        }
    }

    private void showLoginScreen() {
        // Called from onResume when no splash or update dialog is due and the login dialog is not
        // showing. Child 1 is the login page, and each view is checked for null because onStop may
        // have dropped it.
        PLog.i("LoginActivity", "showLoginScreen");
        if (null != flipper) {
            PLog.i("LoginActivity", "flipper");
            flipper.setDisplayedChild(1);
        }

        if (null != ppsButton) {
            PLog.i("LoginActivity", "ppsButton");
            ppsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismissModalDialog() {
        // Moves on only when the protocol was verified while the dialog was open; a dismissal
        // before that leaves the user on this screen.
        if (versionChecked) {
            setChangeActivity(true);
            BlackJackGameApp.getInstance().showLobbyActivity();
            finish();
        }
    }

    /**
     * Public, so other code can mark a hand-off; the lifecycle methods read it through
     * isChangeActivity.
     */
    public void setChangeActivity(boolean changeActivity) {
        this.changeActivity = changeActivity;
    }

    public boolean isChangeActivity() {
        return changeActivity;
    }
}
