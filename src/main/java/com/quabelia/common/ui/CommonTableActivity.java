/*
 * Base activity for a card-table screen that builds a two-page view flipper (table frame, then a
 * loading view), opens the game's dialogs through Android's managed-dialog calls, and reacts to
 * rebuy, table, hand and invitation events from EventComponent. Event handlers store their
 * arguments in fields and post showDialog to the UI thread; onPrepareDialog then reads those
 * fields to fill the cached dialog before each show. The flags isRestarted, changeActivity and
 * inBackground tie the lifecycle callbacks together: setup and subscription happen on the first
 * resume only, and teardown happens only after goToSummary has marked the activity as leaving.
 * Subclasses must supply showChatMessage and may override clearTable.
 */
package com.quabelia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchMakingObserver;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.ui.dialogs.ChatDialog;
import com.quabelia.blackjack.ui.dialogs.GameHelpDialog;
import com.quabelia.blackjack.ui.dialogs.GameSettingsDialog;
import com.quabelia.blackjack.ui.dialogs.GetMoreChipsDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.OutOfMoneyDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.blackjack.ui.dialogs.PlayerProfileDialog;
import com.quabelia.blackjack.ui.dialogs.RanOutOfChipsDialog;
import com.quabelia.blackjack.ui.gamescreen.friends.FriendsDialogViewController;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.uilocal.LogicEventsHandlerProtocol;
import com.quabelia.blackjack.uilocal.UIController;
import com.quabelia.blackjack.utils.IProceedable;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.CommonGameApp;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.NotificationEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.NotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.RebuyCompletedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNInfoPanelAchievement;
import com.quabelia.multinet.MNInfoPanelHighScore;

/**
 * Registered as UIController's delegate in onCreate and released in onStop during teardown, so
 * UIController reaches the table through the methods of this class.
 */
public abstract class CommonTableActivity extends Activity implements LogicEventsHandlerProtocol, IDismissDialogHandler, IProceedable {

	/**
	 * Number of finished hands seen while paused before the player is made a spectator.
	 */
	private final int DEFAULT_END_HAND_COUNT = 3;

	/**
	 * Set once by goToSummary; it makes onPause and onStop tear the table down, and onPostResume
	 * clears it again.
	 */
	private boolean	changeActivity	= false;
	/**
	 * True from onPause until the following onPostResume, so the one-time setup in onResume and
	 * onPostResume runs only on the first resume after onCreate.
	 */
	private boolean	isRestarted;

	/**
	 * Passed to the ran-out-of-chips dialog; true only for a server-requested rebuy, and reset to
	 * false each time that dialog is prepared.
	 */
	protected boolean rebuyTimer;

	/**
	 * Limits read by the ran-out-of-chips dialog; onRebuyNeeded or showBuyin must set it before
	 * that dialog is shown.
	 */
	private RebuyNeededArgs largs;
	private FriendsDialogViewController friendsDialogController;
	private LayoutInflater inflater;
	/**
	 * Latest invitation, read when the invite dialog is prepared and cleared by either of its
	 * buttons.
	 */
	private NotificationOnInvitedToPlayArgs nargs;
	/**
	 * Child 0 holds the table layout and child 1 the loading view; the key handler, onResume and
	 * onTableJoined all rely on this order.
	 */
	private ViewFlipper flipperView;

	private FrameLayout boxContext;

	/**
	 * Built on the first help tap and reused afterwards; teardown sets it back to null.
	 */
	private GameHelpDialog helpDialog = null;

	private boolean inBackground = false;
	private int endHandCount = 0;

	/**
	 * Person whose profile showPlayerInfo asked for; onPrepareDialog hands it to the profile
	 * dialog.
	 */
	private long personId;

	/**
	 * Seat of a pending buy-in from showBuyin, or null for a server rebuy; onPrepareDialog passes
	 * null as -1 and then clears it.
	 */
	private Integer rebuySlot;

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BlackJackGameApp.getInstance().initAdROIt(this);
		// onPause clears this registration through BlackJackGameApp, but only when the activity is
		// leaving for the summary.
		CommonGameApp.getInstance().setGameTableActivity(this);

		UIController.getInstance().setDelegate(this);

		flipperView = new ViewFlipper(this);

        ImageView mainBackground = new ImageView(this);
        mainBackground.setImageResource(R.drawable.bkg_carpet);


		ImageView table = new ImageView(this);
		table.setImageResource(R.drawable.bkg_table);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The bottom padding lifts the table image above the lower edge by a dimension resource.
		table.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.tableBottomMargin));

		params.gravity = Gravity.CENTER;

		boxContext = new FrameLayout(this);

		Button backbutton = new Button(this);

		backbutton.setBackgroundResource(R.drawable.btn_back);
		// Same path as the hardware back key: a sound and then the leave confirmation.
		backbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(final View v) {
				goBack();
			}
		});

		Button directButton = new Button(this);
		directButton.setBackgroundResource(R.drawable.mn_direct_button_topleft);
		directButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(final View view) {
				showDialog(UIConstants.PLAY_PHONE_DIALOG);
			}
		});

		LinearLayout backButtonLayout = new LinearLayout(this);

		backButtonLayout.addView(backbutton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		ImageButton settingsButton = new ImageButton(this);
		settingsButton.setImageResource(R.drawable.btn_settings);
		settingsButton.setBackgroundColor(0x00000000);
		// The settings dialog is cached after its first show; onPrepareDialog resets its state on
		// every later show.
		settingsButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(final View view) {
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				showDialog(R.layout.dialog_settings);
			}
		});

		FrameLayout helpButtonLayout = new FrameLayout(this);
		ImageView helpButton = new ImageView(this);
		helpButton.setImageResource(R.drawable.btn_help);
		helpButton.setPadding(15, 15, 15, 15);
		helpButtonLayout.addView(helpButton, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		helpButtonLayout.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingRight),
				getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingBottom));

		helpButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(final View v) {
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				if (helpDialog == null) {
					helpDialog = new GameHelpDialog(CommonTableActivity.this);
				}
				helpDialog.show();
			}

		});

		boxContext.addView(settingsButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));

		inflater = getLayoutInflater();

		// The content box takes a fixed size from dimension resources instead of wrapping its
		// children.
		final int height = getResources().getDimensionPixelOffset(R.dimen.heightScreenWrapBox);
		final int width = getResources().getDimensionPixelOffset(R.dimen.widthScreenWrapBox);

		// The order of children sets the z-order: the centered content box is at the bottom, with
		// the back button in the lower left corner on top of it. flipperView is never the content
		// view, so the help button goes on the window, over the content view the screen sets.
		FrameLayout forFlipper = new FrameLayout(this);
		forFlipper.addView(boxContext, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
		forFlipper.addView(backButtonLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM));
        ((ViewGroup) getWindow().getDecorView()).addView(helpButtonLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

		// Added first, so it becomes child 0: the table page.
		flipperView.addView(forFlipper, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		FrameLayout loadingView = (FrameLayout) inflater.inflate(R.layout.loading, null);
		// Added second, so it becomes child 1: the page that showNext moves to while a match is
		// being found.
		flipperView.addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));

        // The settings button is set apart from the left edge of the box by a dimension resource.
        settingsButton.setPadding(getResources().getDimensionPixelOffset(R.dimen.gameTable_btnSettings_paddingLeft), 0, 0, 0);
        helpButtonLayout.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingRight),
				getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingBottom));
        backButtonLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingRight), 0, 0,
				getResources().getDimensionPixelOffset(R.dimen.gameTable_helpButton_paddingBottom));

	}

	/**
	 * Each string names one of the public handler methods below, so a handler and its string must
	 * be renamed together.
	 */
	private void subscribeToEvents() {
		EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, this, "onRebuyNeeded");
		EventComponent.getInstance().subscribe(RebuyEvents.COMPLETED, this, "onRebuyCompleted");
		EventComponent.getInstance().subscribe(UIEvents.REBUY_CANCELLED, this, "onRebuyCancelled");
		EventComponent.getInstance().subscribe(GameEvents.STATUS_CHANGED, this, "onInGameStatusChanged");
		EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED, this, "onTableJoined");
		EventComponent.getInstance().subscribe(LogicEvents.END_HAND, this, "onEndHand");
		EventComponent.getInstance().subscribe(NotificationEvents.INVITED_TO_PLAY, this, "onInvited");
	}

	private void unsubscribeFromEvents() {
		// Removes every subscription of this activity in one call; used by goToSummary and by the
		// leaving path of onPause.
		EventComponent.getInstance().unsubscribe(this);
	}

	/**
	 * The arguments are stored before the post so that onPrepareDialog can read them when the
	 * dialog opens on the UI thread.
	 */
	public void onRebuyNeeded(final RebuyNeededArgs largs) {
		this.largs = largs;
		runOnUiThread(new Runnable() {
            public void run() {
                rebuyTimer = true;
                showDialog(R.layout.dialog_ran_out_of_chips);
            }
		});

	}

	/**
	 * Intentionally empty: a completed rebuy needs no table-level action here.
	 */
	public void onRebuyCompleted(final RebuyCompletedArgs args) {
	}

	/**
	 * A cancelled rebuy means the player has no chips to sit with, so the table is left and the
	 * summary shown.
	 */
	public void onRebuyCancelled(final UIRebuyCancelledArgs args) {
		leaveGame();
	}

	public void onInGameStatusChanged(final GameInGameStatusChangedArgs args) {
		// Discards the cached ran-out-of-chips dialog, so the next showDialog builds a new
		// instance instead of reusing it.
		removeDialog(R.layout.dialog_ran_out_of_chips);
	}

	public void onTableJoined(final GameTableJoinedArgs args) {
		runOnUiThread(new Runnable() {
			public void run() {
                // Records whether the join was as a spectator, then returns from the loading view
                // to the table page.
                BlackJackGameApp.getInstance().setSpectator(args.isSpectator());
				restartActivity();
				flipperView.setDisplayedChild(0);
			}
		});

	}

	/**
	 * Example: while paused, the first and second END_HAND events raise the count to 1 and 2; the
	 * third reaches 3, resets it to 0 and makes the player a spectator. Hands finished in the
	 * foreground are not counted.
	 */
	public void onEndHand(final LogicEndHandArgs args) {
		// While in the background, drop to spectator after a few finished hands
		if (inBackground) {
			endHandCount++;
			if (endHandCount == DEFAULT_END_HAND_COUNT) {
				endHandCount = 0;
				GameComponent.getInstance().becomeSpectator();

			}
		}

	}

	/**
	 * Leaves the game and then switches to the summary screen; goToSummary makes sure that switch
	 * happens only once.
	 */
	private void leaveGame() {
		GameComponent.getInstance().leave();
		goToSummary();
	}

	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		// Id -1 is the corner button's QuabeLiaDialog.
		case UIConstants.PLAY_PHONE_DIALOG:
			dialog = new QuabeLiaDialog(this, this);
			break;
		case R.layout.dialog_get_more_chips:
			dialog = new GetMoreChipsDialog(this);
			break;
		case R.layout.dialog_chat:
			dialog = new ChatDialog(this);
			break;
		case R.layout.dialog_player_profile:
			dialog = new PlayerProfileDialog(this);
			break;
		case R.string.message_dialog_leave_title:
			dialog = new MessageDialog(this);
			break;
		case R.string.message_dialog_out_money_title:
			dialog = new OutOfMoneyDialog(this);
			break;
		case R.string.message_dialog_purchase_failed_title:
			dialog = new MessageDialog(this);
			break;
		case R.layout.dialog_ran_out_of_chips:
			dialog = new RanOutOfChipsDialog(this);
			break;
		case R.layout.friends_dialog_view_controller:
			// A plain styled Dialog; its content view is supplied in onPrepareDialog.
			dialog = new Dialog(this, R.style.FriendsInviteDialog);
			break;
		case com.quabelia.blackjack.R.layout.dialog_settings:
			dialog = new GameSettingsDialog(this);
			break;
		case UIConstants.INVITE_DIALOG:
			dialog = new MessageDialog(this);
			break;
		default:
			// Ids not listed here fall through to Activity, which builds no dialog for them.
			dialog = super.onCreateDialog(dialogId);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		if (dialogId == com.quabelia.blackjack.R.layout.dialog_player_profile) {
			PlayerProfileDialog pDialog = (PlayerProfileDialog) dialog;
			// Clearing first keeps the previous player's data from showing while the new person id
			// loads.
			pDialog.clear();
			pDialog.setPersonId(personId);
		} else if (dialogId == R.string.message_dialog_leave_title) {
			MessageDialog messageDialog = ((MessageDialog) dialog);
			messageDialog.setMessage(R.string.message_dialog_leave_msg);
			messageDialog.setTitle(R.string.message_dialog_leave_title);
			messageDialog.setMode(MessageDialog.OK_CANCEL);
			messageDialog.setButtonText(R.id.message_dialog_ok_right, R.string.message_dialog_leave_ok);
			// OK leaves the table; cancel does nothing further here.
			messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {

				public void okButton() {
					PLog.d("Leave The GAME ", "OnClick");
					leaveGame();
				}

				public void cancelButton() {
				}
			});
		} else if (dialogId == R.string.message_dialog_out_money_title) {
			// The same two-button layout as the leave dialog, with a message about having no
			// money; OK also leaves the table.
			OutOfMoneyDialog messageDialog = ((OutOfMoneyDialog) dialog);
			messageDialog.setMessage(R.string.message_dialog_gametable_out_money_msg);
			messageDialog.setTitle(R.string.message_dialog_out_money_title);
			messageDialog.setMode(MessageDialog.OK_CANCEL);
			messageDialog.setButtonText(R.id.message_dialog_ok_right, R.string.message_dialog_leave_ok);
			messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {

				public void okButton() {
					PLog.d("Leave The GAME ", "OnClick");
					leaveGame();
				}

				public void cancelButton() {
				}
			});
		} else if (dialogId == R.string.message_dialog_purchase_failed_title) {
			MessageDialog messageDialog = ((MessageDialog) dialog);
			messageDialog.setMessage(R.string.message_dialog_quabelia_server_error);
			messageDialog.setTitle(R.string.message_dialog_purchase_failed_title);
			messageDialog.setMode(MessageDialog.OK);
			// A single OK button whose listeners do nothing; it only reports the server error.
			messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {

				public void okButton() {
				}

				public void cancelButton() {
				}
			});
		} else if (dialogId == R.layout.dialog_ran_out_of_chips) {
			// A rebuy (onRebuyNeeded) runs the rebuy timer and has no seat; a buy-in (showBuyin)
			// is for its seat. Both are used once.
			((RanOutOfChipsDialog) dialog).displayRebuy(largs.getMinRebuy(), largs.getMaxRebuy(), rebuySlot == null ? -1 : rebuySlot,
					largs.getDefaultRebuy(), rebuyTimer);
			// Reset after use so that a later show without a fresh caller does not reuse the seat
			// or the timer flag.
			rebuySlot = null;
			rebuyTimer = false;
		} else if (dialogId == com.quabelia.blackjack.R.layout.dialog_settings) {
			GameSettingsDialog settingsDialog = (GameSettingsDialog) dialog;
			settingsDialog.resetState();
		} else if (dialogId == UIConstants.PLAY_PHONE_DIALOG) {
		} else if (dialogId == R.layout.dialog_get_more_chips) {
			((GetMoreChipsDialog) dialog).prepare();
		} else if (dialogId == R.layout.dialog_chat) {
			((ChatDialog) dialog).prepareHistory();
		} else if (dialogId == R.layout.friends_dialog_view_controller) {
			// A new controller is inflated on every show and replaces the dialog's content, which
			// is pinned to the top at full width.
			friendsDialogController = (FriendsDialogViewController) inflater.inflate(R.layout.friends_dialog_view_controller, null);
			friendsDialogController.initialize(dialog);
			dialog.setContentView(friendsDialogController);
			dialog.getWindow().setGravity(Gravity.TOP);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		} else if (dialogId == UIConstants.INVITE_DIALOG) {
			// nargs must already be set before this dialog is shown; onInvited sets it and then
			// calls showDialog(UIConstants.INVITE_DIALOG), so this reads the sender of the latest invitation.
			String dialogText = getString(R.string.message_dialog_invited_message, nargs.getSender().getName());
			MessageDialog messageDialog = ((MessageDialog) dialog);
			messageDialog.setTitle(R.string.message_dialog_invited_title);
			messageDialog.setMessage(dialogText);
			messageDialog.setMode(MessageDialog.OK_CANCEL);
			messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
				public void okButton() {
					if (nargs != null) {
						// The invitation is accepted only if the player can afford the buy-in for
						// the invited game set.
						if (UIUtils.canBuyInTo(nargs.getTable().getGameSetId())) {
							MatchParametersBean params = new MatchParametersBean(nargs.getTable().getTableId(), nargs.getTable()
									.getGameSetId(), 0.0, true, true);
							// Starts a match at the invited table and flips to the loading view.
							proceedWithRuleSelected(params);
						} else {
							// Built directly rather than through showDialog, so it is not cached
							// and is not prepared by onPrepareDialog.
							MessageDialog dialog = new MessageDialog(CommonTableActivity.this);
							dialog.setTitle(R.string.message_dialog_out_money_title);
							dialog.setMessage(R.string.message_dialog_out_money_invited_msg);
							dialog.setMode(MessageDialog.OK);
							dialog.show();
						}
						// Cleared after handling, so a repeated OK finds null and does nothing.
						nargs = null;
					}
				}

				public void cancelButton() {
					nargs = null;
				}
			});
		}
	}

	/**
	 * Subclasses show or hide a chat bubble with the given text for the given person.
	 */
	public abstract void showChatMessage(boolean show, String text, long personId);

	@Override
	protected void onResume() {
		super.onResume();
		// Sounds are loaded on every resume because onPause unloads them each time.
		MediaController.getInstance().loadGameTableActivitySounds(this);
		MediaController.getInstance().resumeMusic();
		// Skipped on later resumes, because onPause sets isRestarted to true first.
		if (isRestarted == false) {
			flipperView.setDisplayedChild(0);
			MNInfoPanelAchievement.bind(this);
			MNInfoPanelHighScore.bind(this);
			restartActivity();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		if (isRestarted == false) {
			// Subscriptions are made once per instance and stay active while paused, unless the
			// activity is leaving; this is what lets onEndHand count hands in the background.
			subscribeToEvents();
			UIController.getInstance().subscribeToEvents();
			BlackJackGameApp.getInstance().sendMessageToGameTableActivity();
		}
		// Clears the per-pause state so a later pause starts from zero.
		isRestarted = false;
		inBackground = false;
		endHandCount = 0;
		setChangeActivity(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		MediaController.getInstance().pauseMusic();
		MediaController.getInstance().unloadGameTableActivitySounds();
		// Teardown only when goToSummary has marked the activity as leaving; an ordinary pause
		// keeps the game and its subscriptions.
		if (isChangeActivity()) {
			unsubscribeFromEvents();
			UIController.getInstance().unsubscribeFromEvents();
			GameComponent.getInstance().leave();
			BlackJackGameApp.getInstance().setGameTableActivity(null);
			MNInfoPanelAchievement.bind((View) null);
			MNInfoPanelHighScore.bind((View) null);
			System.gc();
		}
		// Starts background hand counting and makes the next resume skip its one-time setup.
		inBackground = true;
		endHandCount = 0;
		isRestarted = true;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Second stage of teardown: views are removed before the fields are nulled, because the
		// nulling step drops the containers that removal needs.
		if (isChangeActivity()) {
			UIController.getInstance().setDelegate(null);
			clearActivity(true);
			clearActivity(false);
			System.gc();
		}
	}

	private void restartActivity() {
	}

	/**
	 * With true it empties the view containers; with false it drops references. It must run with
	 * true before false.
	 */
	private void clearActivity(final boolean isRemoveViews) {
		if (isRemoveViews) {
			boxContext.removeAllViews();
			flipperView.removeAllViews();
		} else {
			largs = null;
			helpDialog = null;
			boxContext = null;
			friendsDialogController = null;
			nargs = null;
			flipperView = null;
		}
	}

	protected void clearTable() {

	}

	/**
	 * Opens the leave confirmation; leaving happens only through its OK button.
	 */
	public void goBack() {
		MediaController.getInstance().playEffect(MediaController.buttonFocus);
		showDialog(R.string.message_dialog_leave_title);

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean returnResult = false;
		// Only the press, not the release, is handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key leaves only from the table page; while the loading view shows, it
				// is swallowed.
				if (flipperView.getDisplayedChild() == 0) {
					goBack();
				}
				// Back is always reported as handled; other keys return false without calling
				// super.
				returnResult = true;
				break;
			default:
				break;
			}
		}
		return returnResult;

	}

	/**
	 * These boolean overloads are empty; the event bus targets the handlers above that take
	 * argument objects.
	 */
	public void onRebuyCancelled(final boolean rebuy) {

	}

	public void onRebuyCompleted(final boolean succeeded) {

	}

	/**
	 * The profile opens only when show is true and a player sits in that seat; an empty seat does
	 * nothing.
	 */
	public void showPlayerInfo(final int initSlot, final boolean show) {
		if (show) {
			PlayerBean player = PersonsComponent.getInstance().findBySlot(initSlot);
			if (player != null) {
				personId = player.getPersonId();
				showDialog(R.layout.dialog_player_profile);
			}
		}
	}

	public void doExit() {

	}

	public void showBuyin(final int initSlot, final boolean show) {
		// Nothing happens when show is false or when the match-making observer reports a resumable
		// game.
		if (show && !MatchMakingObserver.getInstance().isCanResumeGame()) {
			if (UIUtils.canRebuy()) {
				int currentGamesetId = GameComponent.getInstance().getTable().getGameSetId();
				GameRuleBean currentGameRule = GameRulesComponent.getInstance().findByGameSetId(currentGamesetId);
				// All three constructor values are the rule's minimum buy-in, so the dialog gets
				// that single amount for a buy-in.
				largs = new RebuyNeededArgs(currentGameRule.getDescription().getMinBuyin(), currentGameRule.getDescription()
						.getMinBuyin(), currentGameRule.getDescription().getMinBuyin());
				rebuySlot = initSlot;
				showDialog(R.layout.dialog_ran_out_of_chips);
			} else {
				showDialog(R.string.message_dialog_out_money_title);
			}

		}
	}

	public void onButtonInvite(final View v) {
		showDialog(R.layout.friends_dialog_view_controller);
	}

	public void setStatus(final String status) {

	}

	public void updateHelpButtons(final boolean show) {

	}

	public void enableButtons(final boolean enable) {

	}

	/**
	 * Tears the table down and shows the summary, once: after leaveGame, or when the room ended
	 * without it (the server ended it), changeActivity is then set.
	 */
	public void goToSummary() {
		// The flag makes a second call a no-op, for example when leaveGame follows a server-ended
		// room.
		if (!isChangeActivity()) {
			unsubscribeFromEvents();
			setChangeActivity(true);
			runOnUiThread(new Runnable() {
				public void run() {
					// clearTable is an empty hook that subclasses can override to reset the table
					// view before the switch.
					CommonTableActivity.this.clearTable();
					BlackJackGameApp.getInstance().showGameSummaryActivity();
				}
			});
		}
	}

	public void checkCanRebuy() {
		// Shows the out-of-money dialog on the UI thread only when a rebuy is not possible.
		if (!UIUtils.canRebuy()) {
			runOnUiThread(new Runnable() {

				public void run() {
					showDialog(R.string.message_dialog_out_money_title);
				}

			});
		}
	}

	public void viewSubdialog() {

	}

	public void onDismissModalDialog() {
	}

	public void simulateFold() {

	}

	public void tryToBuyinToSlot(final int slot, final double money) {

	}

	/**
	 * A second invitation that arrives before the dialog is answered replaces nargs, so the dialog
	 * names the latest sender.
	 */
	public void onInvited(final NotificationOnInvitedToPlayArgs nargs) {
		this.nargs = nargs;
		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(UIConstants.INVITE_DIALOG);
			}
		});
	}

	/**
	 * Starts a custom match and shows the loading page (child 1) until onTableJoined returns to
	 * the table.
	 */
	public void proceedWithRuleSelected(final MatchParametersBean params) {
		GameComponent.getInstance().customMatch(params);
		flipperView.showNext();
	}

	public void setChangeActivity(final boolean changeActivity) {
		this.changeActivity = changeActivity;
	}

	public boolean isChangeActivity() {
		return changeActivity;
	}

}
