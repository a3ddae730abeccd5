/*
 * An abstract screen where the local player picks blackjack tables to join. Changing the blinds
 * selects a game rule and, after a two-second delay, reloads that rule's tables. Pages that arrive
 * through events are filtered into gallery views. Joining stores match parameters and flips to the
 * waiting page. An existing table is first fetched by id to decide between seat and spectator,
 * while a new table is matched directly. A successful join navigates to the game table, and the
 * changeActivity flag tells onPause and onStop to unsubscribe, release views and finish.
 */
package com.quabelia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.TablesComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.ui.controls.BlindsControl;
import com.quabelia.blackjack.ui.dialogs.GetMoreChipsDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.blackjack.ui.dialogs.PlayerProfileDialog;
import com.quabelia.blackjack.ui.dialogs.RanOutOfChipsDialog;
import com.quabelia.blackjack.ui.listeners.IBlindsEventHandler;
import com.quabelia.blackjack.ui.listeners.IConfirmationOutOfChipsHandler;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.listeners.IJoinIntoTableHendler;
import com.quabelia.blackjack.ui.tables.EmptyTable;
import com.quabelia.blackjack.ui.tables.TablesGallery;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.IProceedable;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.CommonGameApp;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NotificationEvents;
import com.quabelia.common.event.PlayersEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnQuickMatchArgs;
import com.quabelia.common.event.eventargs.NotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.common.event.eventargs.OnTablesPageLoadedArgs;
import com.quabelia.common.event.eventargs.PlayerBankrollChangedArgs;
import com.quabelia.common.utils.PLog;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract Activity that serves as the callback target for the blinds control, table views,
 * dialogs and image loader through the interfaces it implements.
 */
public abstract class CommonTableJoinActivity extends Activity implements View.OnClickListener, IImageLoaderHandler, IDismissDialogHandler, IBlindsEventHandler, IJoinIntoTableHendler, IConfirmationOutOfChipsHandler, IProceedable
{
	/**
	 * Loaded once in initializeUser and may be null; clearView(true) calls it without a null
	 * check, and clearView(false) drops it.
	 */
	private LocalPlayer player;
	private TextView localPlayerName;
	private TextView localPlayerMoney;
	private TextView lookingTables;
	private TextView canPlayTable;
	private BlindsControl blindsControl;
	private TablesGallery tablesPlaceholder;
	private GameTableBean gameTable;
	private ViewFlipper flipper;
	private Button buttonCreateNewTable;

	/**
	 * Replaced rather than reused in updatedBlinds, since a cancelled java.util.Timer rejects new
	 * tasks.
	 */
	private Timer loadTablesTimer = new Timer();

	/**
	 * Holds the most recently created chips dialog so it can be cancelled before a new one is
	 * made, and again when the screen is left.
	 */
	private GetMoreChipsDialog getMoreChipsDialog;
	private ImageView imageAvatar;

	/**
	 * Set only by updatedBlinds; the table filter, loadNext, the new-table button and the ran-out
	 * dialog all read it, so they need the blinds control to have reported first.
	 */
	private GameRuleBean currentGameRule;

	boolean activity;
	/**
	 * Records whether a table load is in progress: loadTables sets it when a load starts and
	 * onTablesPageLoaded clears it; the net effect is that the flag equals the argument.
	 */
	private void activity(boolean active)
	{
		if (active && !activity)
		{
			activity = true;
		}
		else if (!active && activity)
		{
			activity = false;
		}
	}

	/**
	 * Match parameters kept between confirmationOutOfChips and onTablesArrived while an existing
	 * table is fetched by id; set to null right away for a new table.
	 */
	private MatchParametersBean savedParams;
	/**
	 * The pending invitation, read by the invite dialog's buttons and cleared by either of them.
	 */
	private NotificationOnInvitedToPlayArgs nargs;

	/**
	 * True only while this screen awaits a table it requested by id, so TABLESBYID_LOADED events
	 * it did not trigger are ignored.
	 */
	boolean fromThis;
	boolean wasNavigated;

	/**
	 * True once the screen is being left (back, lobby or table joined) and reset on resume; it
	 * gates all teardown in onPause and onStop.
	 */
	private boolean changeActivity;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registers this instance with the application before the views exist.
		CommonGameApp.getInstance().setTableJoinActivity(this);

		setContentView(R.layout.activity_table_join);

		blindsControl = (BlindsControl) findViewById(R.id.blinds);
		tablesPlaceholder = (TablesGallery) findViewById(R.id.table_join_gallery);
		tablesPlaceholder.setVisibility(View.VISIBLE);

		blindsControl.setEventHandler(this);
		Button btn = (Button) findViewById(R.id.table_join_back);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.table_join_more_chips);
		btn.setOnClickListener(this);

		localPlayerName = (TextView) findViewById(R.id.table_join_name);
		localPlayerMoney = (TextView) findViewById(R.id.table_join_money);

		imageAvatar = (ImageView) findViewById(R.id.table_join_avatar);
		imageAvatar.setOnClickListener(this);

		lookingTables = (TextView) findViewById(R.id.looking_tables);
		canPlayTable = (TextView) findViewById(R.id.can_play_table);

		flipper = (ViewFlipper) findViewById(R.id.tableJoinFlipper);

		buttonCreateNewTable = (Button) findViewById(R.id.table_join_new_table);
		buttonCreateNewTable.setOnClickListener(this);

		// Must follow the findViewById calls because it writes into the name, money and avatar
		// views.
		initializeUser();

		initialize();
	}

	private void clearTables()
	{
		final CommonTableJoinActivity that = this;
		// Posted to the UI thread because it is called from event handlers and from the timer
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				that.tablesPlaceholder.clear();
			}
		});
	}

	boolean toggled;
	int currentPage;

	private void initialize()
	{
		toggled = false;
		fromThis = false;
	}

	/**
	 * Called on every resume; each string names the public handler method below that receives the
	 * event, and the subscriptions are removed only when the screen is left.
	 */
	private void subscribeToEvents()
	{
		EventComponent.getInstance().subscribe(GeneralEvents.TABLESPAGE_LOADED, this, "onTablesPageLoaded");
		EventComponent.getInstance().subscribe(MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");
		EventComponent.getInstance().subscribe(PlayersEvents.BANKROLL_CHANGED, this, "onPlayerBankrollChanged");
		EventComponent.getInstance().subscribe(GeneralEvents.TABLESBYID_LOADED, this, "onTablesArrived");
		EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED, this, "onTableJoined");
		EventComponent.getInstance().subscribe(UIEvents.GAME_SCREEN_NAVIGATE_STARTED, this, "onGameStart");
		EventComponent.getInstance().subscribe(MatchMakingEvents.QUICK_MATCH, this, "onTableJoining");
		EventComponent.getInstance().subscribe(NotificationEvents.INVITED_TO_PLAY, this, "onInvited");
	}

	public void onTablesPageLoaded(OnTablesPageLoadedArgs targs)
	{
		// Null arguments are ignored; otherwise the requested page is fetched from
		// TablesComponent, filtered and shown, and the loading flag is cleared.
		if (targs != null)
		{
			List<GameTableBean> result = TablesComponent.getInstance().findByPage(targs.getPage());
			updateWithNewGameTables(result);
			activity(false);
		}
	}

	public void onGameStart()
	{
		final CommonTableJoinActivity that = this;

		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// A quick match is started before the QuabeLia dialog (id -1) is removed, all on
				// the UI thread since the event may come from another thread.
				GameComponent.getInstance().quickMatch();
				// -1 is the QuabeLia dialog
				that.removeDialog(UIConstants.PLAY_PHONE_DIALOG);
				// Reports the completed action to Tapjoy once the dialog has been removed.
				TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID");
			}
		});
	}

	public void onTableJoining(final MatchmakingOnQuickMatchArgs largs)
	{
		final CommonTableJoinActivity that = this;

		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// The int overload is used here; it shows a dialog or flips the view, so it runs
				// on the UI thread.
				that.proceedWithRuleSelected(largs.getGameSetId());
			}
		});

	}

	private void proceedWithRuleSelected(int selectedGamesetId)
	{
		// A game set id of -1 means no game is available. Otherwise the rule's minimum buy-in is
		// used; for example, set 5 with a minimum of 100 gives MatchParametersBean(5, 100, false,
		// true) and flips to the waiting page.
		if (selectedGamesetId == -1)
		{
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setTitle(R.string.message_dialog_unavailable_title);
			messageDialog.setMessage(R.string.message_dialog_unavailable_message);
			messageDialog.setMode(MessageDialog.OK);
			messageDialog.show();
		}
		else
		{
			GameRuleBean selectedGameRule = GameRulesComponent.getInstance().findByGameSetId(selectedGamesetId);

			GameComponent.getInstance().customMatch(
					new MatchParametersBean(selectedGameRule.getGameSetId(), selectedGameRule.getDescription().getMinBuyin(), false, true));
			flipper.showNext();
		}
	}

	/*
	 * Handlers
	 */
	private void updateWithNewGameTables(List<GameTableBean> gameTables)
	{
		// A null list leaves the gallery untouched. The table views are built on the calling
		// thread and only handed to the UI thread for display.
		if (gameTables != null)
		{
			final List<EmptyTable> tables = new ArrayList<EmptyTable>();

			for (GameTableBean table : gameTables)
			{
				// Keeps only tables of the current rule's game set; for example, tables with sets
				// 3, 5 and 5 under rule 5 give two views.
				if (table.getGameSetId() == currentGameRule.getGameSetId())
				{
					EmptyTable tableView = new EmptyTable(this);
					tableView.setGameTable(table, this);
					tables.add(tableView);
				}
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// The gallery gets the current display width on each update before it is
					// populated.
					tablesPlaceholder.setDisplayWidth(metrics.widthPixels);
					tablesPlaceholder.populateGallery(tables);
					tablesPlaceholder.setVisibility(View.VISIBLE);
					// Reverses what updatedBlinds showed while the load was pending.
					lookingTables.setVisibility(View.INVISIBLE);

				}
			});
		}
	}

	private void initializeUser()
	{
		player = PersonsComponent.getInstance().findLocal();
		if (player != null)
		{
			localPlayerName.setText(player.getName());
			// Shows the bankroll in shortened form. Avatar loading reports back through
			// imageLoaded, since this activity is the image handler.
			String bankRollStr = UIUtils.getShortenedNumber(player.getBankroll(), true, false);
			localPlayerMoney.setText(bankRollStr);

			player.loadAvatar(this);
		}
	}

	/*
	 * Event handlers
	 */

	public void onMatchFailed(MatchmakingOnMatchFailedArgs args)
	{
		// The arguments are not read, so onTablesArrived passes null. The tables are cleared and
		// reloaded, and child 0, the table list, is shown again.
		clearTables();
		TablesComponent.getInstance().reload();
		// The list page comes back from the joining page, as the lobby's page does.
		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				flipper.setDisplayedChild(0);
			}
		});
	}

	public void onPlayerBankrollChanged(PlayerBankrollChangedArgs args)
	{
		// Reads the bankroll from the local player rather than from the event arguments.
		final LocalPlayer localPlayer = PersonsComponent.getInstance().findLocal();
		if (localPlayer != null)
		{
			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					localPlayerMoney.setText(UIUtils.getShortenedNumber(localPlayer.getBankroll(), true, false));
				}
			});
		}
	}

	public void onTablesArrived(OnTablesByIdLoadedArgs nargs)
	{
		// The flag is reset before anything else, so only one response is handled per request.
		if (fromThis)
		{
			fromThis = false;

			List<GameTableBean> array = nargs.getTables();

			// Only the first table with the requested id is used. A table that is gone or cannot
			// be joined brings the list back, as a refused join does; one without a free seat is
			// watched.
			GameTableBean t = findInArray(array, gameTable.getTableId());

			// The && binds first: the match fails if the table is missing, or if it allows neither
			// a player nor a spectator.
			if (t == null || !t.isCanJoinAsPlayer() && !t.isCanJoinAsSpectator())
			{
				onMatchFailed(null);
			}
			else
			{

				// A table that is full for players but open to spectators is watched instead, with
				// buy-in and seed set to 0.
				if (!t.isCanJoinAsPlayer())
				{
					savedParams.setBuyIn(0);
					savedParams.setSpectator(true);
					savedParams.setSeed(0);
				}
				GameComponent.getInstance().customMatch(savedParams);
			}
		}
	}

	public void onTableJoined(GameTableJoinedArgs args)
	{
		clearTables();

		// Set before navigating so that the following onPause and onStop tear this screen down.
		setChangeActivity(true);

		BlackJackGameApp.getInstance().setBackToLobby(false);
		BlackJackGameApp.getInstance().showGameTableActivity();
		// Spectator mode comes from the join result, which may differ from what was requested.
		BlackJackGameApp.getInstance().setSpectator(args.isSpectator());
	}

	public void onTableChanged(GameTableBean table)
	{
	}

	private GameTableBean findInArray(List<GameTableBean> array, int tableId)
	{
		// Returns the first table with the id, or null if none has it; the list must not be null.
		GameTableBean result = null;
		for (GameTableBean t : array)
		{
			if (t.getTableId() == tableId)
			{
				result = t;
				break;
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Subscribes on every resume, which balances the unsubscribe done when the screen is left.
		subscribeToEvents();
		MediaController.getInstance().resumeMusic();

		// Passing null asks the blinds control to refresh its rules.
		blindsControl.onRulesChanged(null);

		// Cleared so that a pause which is not a departure, such as a dialog or a screen lock,
		// keeps the screen intact.
		setChangeActivity(false);
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// Drops stale table views before the application sends its message to this screen.
		clearTables();

		BlackJackGameApp.getInstance().sendMessageToJoinTableActivity();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		MediaController.getInstance().pauseMusic();

		// Teardown runs only when leaving. Events are unsubscribed first, so no handler runs
		// against views being released.
		if (isChangeActivity())
		{

			unsubscribe();

			clearView(true);

			if (getMoreChipsDialog != null)
				getMoreChipsDialog.onCancel(null);

			BlackJackGameApp.getInstance().setTableJoinActivity(null);

			// Requests a garbage collection after the screen's views and handlers have been
			// released.
			System.gc();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// Second teardown phase: references are dropped and the activity finishes, so it cannot be
		// resumed.
		if (isChangeActivity())
		{
			clearView(false);

			getMoreChipsDialog = null;

			System.gc();

			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		PLog.i("TableJoinActivity", "onDestroy");
		super.onDestroy();
	}

	private void unsubscribe()
	{
		// Unsubscribing events
		EventComponent.getInstance().unsubscribe(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnResult = false;
		// Back behaves like the back button. Other keys return false and are reported as
		// unhandled.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				setChangeActivity(true);
				BlackJackGameApp.getInstance().showLobbyActivity();
				returnResult = true;
				break;
			default:
				break;
			}
		}
		return returnResult;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.table_join_back:
			setChangeActivity(true);
			BlackJackGameApp.getInstance().showLobbyActivity();
			break;
		case R.id.table_join_new_table:
			// A new table is offered only if the current rule can be played.
			if (currentGameRule.getDescription().isCanPlay())
			{
				// Table id 0 marks a new table, which sends confirmationOutOfChips straight to
				// customMatch without a lookup.
				gameTable = new GameTableBean(0, currentGameRule.getGameSetId(), null, true, true);
				gameTable.setSeed(0);

				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				joinIntoTable(gameTable);
			}
			break;
		case R.id.table_join_avatar:

			// The profile needs the player's id in onPrepareDialog, so it opens only when a player
			// was loaded.
			if (player != null)
			{
				showDialog(R.layout.dialog_player_profile);

			}
			break;
		case R.id.table_join_more_chips:
			showDialog(R.layout.dialog_get_more_chips);
			break;
		default:
			break;
		}
	}

	public void showQuabeLiaDialog(View v)
	{
		// Creates or reuses the managed dialog whose id is PLAY_PHONE_DIALOG; onCreateDialog
		// builds it as a QuabeLiaDialog.
		showDialog(UIConstants.PLAY_PHONE_DIALOG);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Android's managed dialogs are created once per id and cached, then onPrepareDialog runs
		// before each showing. The ids mix layout resource ids with UIConstants values.
		Dialog result;
		switch (id)
		{
		case UIConstants.PLAY_PHONE_DIALOG:
			result = new QuabeLiaDialog(this, this);
			break;
		case R.layout.dialog_player_profile:
			result = new PlayerProfileDialog(this);
			break;
		case R.layout.dialog_get_more_chips:

			// Cancels an earlier chips dialog before the field is replaced.
			if (getMoreChipsDialog != null)
			{
				getMoreChipsDialog.onCancel(null);
				getMoreChipsDialog = null;
			}

			result = new GetMoreChipsDialog(this);

			getMoreChipsDialog = (GetMoreChipsDialog) result;
			break;
		case UIConstants.INVITE_DIALOG:
			// Invitation message dialog
			result = new MessageDialog(this);
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		switch (id)
		{
		case UIConstants.PLAY_PHONE_DIALOG:
			break;
		case R.layout.dialog_player_profile:

			PlayerProfileDialog pDialog = (PlayerProfileDialog) dialog;
			// Cleared and given the person id on each showing, because the dialog instance is
			// reused.
			pDialog.clear();

			pDialog.setPersonId(player.getPersonId());
			break;
		case R.layout.dialog_ran_out_of_chips:

			RanOutOfChipsDialog runOut = (RanOutOfChipsDialog) dialog;

			// A null player list counts as zero players.
			int i = gameTable.getPlayers() == null ? 0 : gameTable.getPlayers().size();
			// The current rule's minimum buy-in is passed for every amount argument.
			runOut.displayRebuy(currentGameRule.getDescription().getMinBuyin(), currentGameRule.getDescription().getMinBuyin(), i, currentGameRule
					.getDescription().getMinBuyin(), false);

			runOut.setConfirmationEvent(this);
			break;
		case R.layout.dialog_get_more_chips:

			GetMoreChipsDialog dialogToPrepare = (GetMoreChipsDialog) dialog;

			dialogToPrepare.prepare();
			break;
		case UIConstants.INVITE_DIALOG:

			// nargs is stored by onInvited before showDialog(UIConstants.INVITE_DIALOG), so it is set when this dialog
			// is prepared.
			String dialogText = getString(R.string.message_dialog_invited_message, nargs.getSender().getName());

			// The listener reads the nargs field when a button is pressed, not the arguments
			// present when the dialog was prepared.
			MessageDialog messageDialog = (MessageDialog) dialog;
			messageDialog.setTitle(R.string.message_dialog_invited_title);
			messageDialog.setMessage(dialogText);
			messageDialog.setMode(MessageDialog.OK_CANCEL);
			messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {

				public void okButton()
				{
					if (nargs != null)
					{
						// проверить количество
						// денег
						if (UIUtils.canBuyInTo(nargs.getTable().getGameSetId()))
						{
							// Invitation joins use the invited table and game set with a buy-in of
							// 0.
							MatchParametersBean params = new MatchParametersBean(nargs.getTable().getTableId(),
									nargs.getTable().getGameSetId(), 0, true, true);
							CommonTableJoinActivity.this.proceedWithRuleSelected(params);
						}
						else
						{
							MessageDialog dialog = new MessageDialog(CommonTableJoinActivity.this);
							dialog.setTitle(R.string.message_dialog_out_money_title);
							dialog.setMessage(R.string.message_dialog_out_money_invited_msg);
							dialog.setMode(MessageDialog.OK);

							dialog.show();
						}

						// Cleared after OK whether or not the buy-in check passed.
						nargs = null;
					}
				}

				public void cancelButton()
				{
					nargs = null;
				}

			});

			break;
		default:
			break;
		}
	}

	@Override
	public void onDismissModalDialog()
	{
	}

	/*
	 * Listeners
	 */
	public void imageLoaded(final Bitmap bitmap)
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// imageAvatar is null after onStop, so late image loads are dropped; a null bitmap
				// falls back to the default avatar.
				if (imageAvatar != null)
				{
					if (bitmap == null)
					{
						imageAvatar.setImageResource(R.drawable.player_r);
					}
					else
					{
						imageAvatar.setImageBitmap(bitmap);
					}
				}
			}
		});
	}

	@Override
	public void updatedBlinds(GameRuleBean gameRule)
	{
		// Hides the gallery and shows the looking text until the delayed load delivers a page.
		currentGameRule = gameRule;
		tablesPlaceholder.setVisibility(View.INVISIBLE);
		lookingTables.setVisibility(View.VISIBLE);

		// Restart the delayed table loading
		loadTablesTimer.cancel();
		loadTablesTimer = new Timer();
		// Changes within 2000 ms cancel the pending task, so only the last rule triggers a load.
		loadTablesTimer.schedule(new TableTimerTask(), 2000);

		// The button state and the green or red label both follow the rule's isCanPlay value.
		buttonCreateNewTable.setEnabled(currentGameRule.getDescription().isCanPlay());

		if (currentGameRule.getDescription().isCanPlay())
		{
			canPlayTable.setText(R.string.can_play);
			canPlayTable.setTextColor(Color.argb(0xFF, 0x99, 0xCC, 0xCC));
		}
		else
		{
			canPlayTable.setText(R.string.cant_play);
			canPlayTable.setTextColor(Color.RED);
		}

	}

	/**
	 * Runs on the Timer's background thread, which is why the work it starts posts its view
	 * changes with runOnUiThread.
	 */
	private class TableTimerTask extends TimerTask
	{
		public void run()
		{
			loadTables();
		}
	};

	public boolean loadNext()
	{
		// Without a reload, this either switches the game set or requests the next page.
		return loadNext(false);
	}

	private boolean loadNext(boolean toReload)
	{
		boolean result = false;
		// A game set change wins over toReload; for example, rule 7 while the component holds 5
		// clears and switches to 7. Only in the last branch does the result come from the
		// component.
		if (TablesComponent.getInstance().getGameSetId() != currentGameRule.getGameSetId())
		{
			clearTables();

			TablesComponent.getInstance().setGameSetId(currentGameRule.getGameSetId());
			result = true;
		}
		else if (toReload)
		{
			clearTables();
			TablesComponent.getInstance().reload();

			result = true;
		}
		else
		{
			Log.d("===Tables===", "loadNext");

			result = TablesComponent.getInstance().requestNextPage();
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quabelia.blackjack.ui.listeners
	 * .IJoinIntoTableHendler#joinIntoTable
	 * (com.quabelia.blackjack.logic.GameTableBean)
	 */
	@Override
	public void joinIntoTable(GameTableBean gameTable)
	{
		this.gameTable = gameTable;

		// The whole bankroll is passed as the buy-in value.
		confirmationOutOfChips(player.getBankroll());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quabelia.blackjack.ui.listeners
	 * .IConfirmationOutOfChipsHandler
	 * #confirmationOutOfChips(double)
	 */
	@Override
	public void confirmationOutOfChips(double currentValue)
	{
		boolean isSpectator = true;

		// A seat is requested only when the player list is null or has fewer than 9 entries; for
		// example, 8 players gives a player seat and 9 gives a spectator place.
		if (gameTable.getPlayers() == null || gameTable.getPlayers().size() < 9)
		{
			isSpectator = false;
		}

		savedParams = new MatchParametersBean(gameTable.getTableId(), gameTable.getGameSetId(), currentValue, isSpectator, true);
		savedParams.setSeed(gameTable.getSeed());

		// Flips to the waiting page before the request is sent; onMatchFailed flips back.
		flipper.showNext();

		// An existing table is fetched by id so onTablesArrived can check it can still be joined;
		// a new table (id 0) is matched directly.
		if (gameTable.getTableId() != 0)
		{
			requestTable();
		}
		else
		{
			GameComponent.getInstance().customMatch(savedParams);
			savedParams = null;
		}

		clearTables();
	}

	private void requestTable()
	{
		// Set before the request so the response is recognised as this screen's.
		fromThis = true;
		TablesComponent.getInstance().requestTable(gameTable.getTableId());
	}

	public void loadTables()
	{
		// With toReload true, loadNext never reaches the next-page branch, so it returns true and
		// the loading flag is set.
		if (loadNext(true))
		{
			activity(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quabelia.blackjack.utils.IProceedable#proceedWithRuleSelected
	 * (com.quabelia.blackjack.matchmaking.MatchParametersBean)
	 */
	@Override
	public void proceedWithRuleSelected(MatchParametersBean params)
	{
		// Same checks as the int overload but uses the given parameters; the invitation OK button
		// calls it.
		if (params.getGameSetId() == -1)
		{
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setTitle(R.string.message_dialog_unavailable_title);
			messageDialog.setMessage(R.string.message_dialog_unavailable_message);
			messageDialog.setMode(MessageDialog.OK);
			messageDialog.show();
		}
		else
		{
			GameComponent.getInstance().customMatch(params);

			flipper.showNext();
		}
	}

	public void onInvited(final NotificationOnInvitedToPlayArgs nargs)
	{
		// Stored before the dialog is posted so onPrepareDialog can read it; a second invitation
		// before an answer replaces the first.
		this.nargs = nargs;
		final CommonTableJoinActivity that = this;
		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				that.showDialog(UIConstants.INVITE_DIALOG);
			}

		});
	}

	private void clearView(boolean toClear)
	{
		// The true phase, run from onPause, detaches handlers, stops the timer, releases drawable
		// callbacks and disables buttons. The false phase, run from onStop, drops references and
		// must come after the true phase, which still uses player, the timer and the views.
		if (toClear)
		{
			player.clearEventHandlers();

			loadTablesTimer.cancel();

			if (imageAvatar != null)
			{

				if (imageAvatar.getDrawable() != null)
					imageAvatar.getDrawable().setCallback(null);

				imageAvatar.setImageDrawable(null);
			}

			if (buttonCreateNewTable != null)
				if (buttonCreateNewTable.getBackground() != null)
					buttonCreateNewTable.getBackground().setCallback(null);

			tablesPlaceholder.clear();

			Button btn = (Button) findViewById(R.id.table_join_back);
			btn.setClickable(false);

			btn = (Button) findViewById(R.id.table_join_more_chips);
			btn.setClickable(false);

			buttonCreateNewTable.setClickable(false);
		}
		else
		{
			localPlayerName = null;
			localPlayerMoney = null;
			imageAvatar = null;

			blindsControl = null;
			currentGameRule = null;

			tablesPlaceholder = null;
			gameTable = null;

			savedParams = null;

			flipper = null;

			loadTablesTimer = null;

			lookingTables = null;
			canPlayTable = null;

			buttonCreateNewTable = null;

			nargs = null;
			
			player = null;
		}
	}

	public void setChangeActivity(boolean changeActivity)
	{
		// Set to true on each way out of the screen and to false in onResume.
		this.changeActivity = changeActivity;
	}

	public boolean isChangeActivity()
	{
		return changeActivity;
	}
}
