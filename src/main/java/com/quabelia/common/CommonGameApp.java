/*
 * Central Application object for the card game: it keeps one static instance, records which screen
 * activity is currently registered, launches screens with intents, and holds data that arrives
 * before its screen exists. Before the table or table-join screen starts, it subscribes to that
 * screen's events and queues each one together with the observers present at that moment; the
 * matching sendMessageTo... call then unsubscribes, re-posts the queue through EventCenter and
 * clears it. onCreate starts crash reporting, then runs usage logging and third-party setup on a
 * background thread. A logout finishes every tracked screen and reopens login.
 */
package com.quabelia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.gt.slinglabs.SlingLabs;
import com.quabelia.blackjack.logic.NotificationComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.GameSummaryActivity;
import com.quabelia.blackjack.ui.GameTableActivity;
import com.quabelia.blackjack.ui.LobbyActivity;
import com.quabelia.blackjack.ui.LoginActivity;
import com.quabelia.blackjack.ui.TableJoinActivity;
import com.quabelia.blackjack.utils.ComponentsManager;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventCenter;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.PlayersEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.GameLoggedOutArgs;
import com.quabelia.common.event.eventargs.GameOnSummaryArrivedArgs;
import com.quabelia.common.event.eventargs.GameStartHandStatusArgs;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.LogicBettingRoundChangedArgs;
import com.quabelia.common.event.eventargs.LogicCurrentPlayerChangedArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.LogicPlayerCardsChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDidRebuyArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDidTurnArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.LogicPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerLeftArgs;
import com.quabelia.common.event.eventargs.LogicPlayerPotChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerSlotChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerStatusChangedArgs;
import com.quabelia.common.event.eventargs.LogicShowFakeWinnerArgs;
import com.quabelia.common.event.eventargs.LogicShowWinnerArgs;
import com.quabelia.common.event.eventargs.LogicSpectatorJoinedArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.NetworkOnTableByIdArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkTablesArrivedArgs;
import com.quabelia.common.event.eventargs.NotificationOnBonusArgs;
import com.quabelia.common.event.eventargs.OnGameRuleDescriptionsChangedArgs;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.common.event.eventargs.NetworkOnTablesByIdArrivedArgs;
import com.quabelia.common.event.eventargs.OnTablesPageLoadedArgs;
import com.quabelia.common.event.eventargs.OnTimerStartArgs;
import com.quabelia.common.event.eventargs.OnTimerStopArgs;
import com.quabelia.common.event.eventargs.PlayerBankrollChangedArgs;
import com.quabelia.common.event.eventargs.RebuyCompletedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;
import com.quabelia.common.event.eventargs.WaitEventArgs;
import com.quabelia.common.ui.CommonGameSummaryActivity;
import com.quabelia.common.ui.CommonLobbyActivity;
import com.quabelia.common.ui.CommonLoginActivity;
import com.quabelia.common.ui.CommonTableActivity;
import com.quabelia.common.ui.CommonTableJoinActivity;
import com.quabelia.common.ui.InMobiAndroidTrackerHTTPRequest;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNDirectPopup;
import com.valdedex.Publisher;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import getjar.android.sdk.Utility;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

public abstract class CommonGameApp extends Application {
	public abstract void startUpdate();
	/**
	 * Set in the constructor rather than in onCreate, so getInstance() returns this object as soon
	 * as the platform has constructed the Application.
	 */
	private static CommonGameApp instance;
	/**
	 * Each screen field is set by its screen through the matching setter and cleared on logout;
	 * the isXxxActivityShow() checks only test whether these are non-null.
	 */
	private CommonLoginActivity loginActivity;
	private CommonLobbyActivity lobbyActivity;
	private CommonTableActivity gameTableActivity;
	private CommonGameSummaryActivity gameSummaryActivity;
	private CommonTableJoinActivity tableJoinActivity;
	/**
	 * A bonus that arrived while no lobby was registered; it is held until onBonus or
	 * setLobbyActivity can deliver it, then set back to null.
	 */
	private NotificationOnBonusArgs onBonusArgs = null;
	/**
	 * One queue shared by the table and table-join flows; the on... handlers fill it while their
	 * subscriptions are active, and only the two sendMessageTo... methods empty it.
	 */
	private final List<DelayedEvent> delayedEvents = new ArrayList<DelayedEvent>();
	/**
	 * Static, so a summary that arrives before any summary screen registers survives until
	 * setGameSummaryActivity hands it over.
	 */
	private static GameOnSummaryArrivedArgs gameSummary = null;
	/**
	 * Written only by setMnDirectInitialized; false until a call with a non-null activity and a
	 * true flag completes.
	 */
	private static boolean isMnDirectInitializedFlag = false;
	private boolean quabeLiaDialogShow = false;
	private boolean needToUpdate;
	private boolean backToLobby = true;
	private boolean needToUpdatePersons = false;
	private boolean isSpectator = false;
	/**
	 * Assigned through setWakeLock, which also acquires it.
	 */
	private PowerManager.WakeLock wakeLock;
	private SlingLabs slinglabs;
	/**
	 * Filled only in the success branch of setMnDirectInitialized; null before then.
	 */
	private DisplayMetrics metrics;

	private boolean firstTime = true;

	/**
	 * Registers the singleton and hands this object to ComponentsManager before subscribing, all
	 * before the platform calls onCreate and so before ACRA.init.
	 */
	public CommonGameApp() {
		instance = this;
		ComponentsManager.getInstance().init(this);
		subcribeToEvents();
	}

	/**
	 * These subscriptions are not removed anywhere in this class and last for the life of the app.
	 * Handlers are named by string, so each string must stay in step with a public method name
	 * below. Both bonus events go to onBonus.
	 */
	private void subcribeToEvents() {
		EventComponent.getInstance().subscribe(GameEvents.LOGGED_OUT, this,
				"onGameLoggedOut");

		EventComponent.getInstance().subscribe(GameEvents.LOGGED_IN, this,
				"onGameLoggedIn");

		EventComponent.getInstance().subscribe(NetworkEvents.DAILY_BONUS_ARRIVED,
				this, "onBonus");
		EventComponent.getInstance().subscribe(
				NetworkEvents.BANKROLL_BONUS_ARRIVED, this, "onBonus");
		EventComponent.getInstance().subscribe(GameEvents.SUMMARY_ARRIVED, this,
				"onGameSummary");

		// NotificationComponent registers its own handlers here, during construction.
		NotificationComponent.getInstance().subscribeToEvents();
	}

	/**
	 * Called by showGameTableActivity before the screen starts; every handler named here only
	 * queues its event. unsubscribeFromTableEvents must mirror this list event for event so the
	 * queue stops filling once the screen takes over.
	 */
	public void subscribeForTableEvents() {
		EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, this,
				"onRebuyNeeded");
		EventComponent.getInstance().subscribe(RebuyEvents.COMPLETED, this,
				"onRebuyCompleted");

		EventComponent.getInstance().subscribe(UIEvents.REBUY_CANCELLED, this,
				"onRebuyCancelled");

		EventComponent.getInstance().subscribe(GameEvents.STATUS_CHANGED, this,
				"onGameStatusChanged");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_JOINED, this,
				"onJoined");
		EventComponent.getInstance().subscribe(LogicEvents.SPECTATOR_JOINED, this,
				"onSpectatorJoined");

		EventComponent.getInstance().subscribe(LogicEvents.START_HAND, this,
				"onStartHand");

		EventComponent.getInstance().subscribe(UIEvents.START_HAND_FINISHED, this,
				"onStartHandFinished");

		EventComponent.getInstance().subscribe(LogicEvents.END_HAND, this,
				"onEndHand");

		EventComponent.getInstance().subscribe(GameEvents.START_HAND_STATUS,
				this, "onStartHandStatusChanged");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DO_TURN, this,
				"onPlayerDoTurn");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DID_TURN, this,
				"onPlayerDidTurn");

		EventComponent.getInstance().subscribe(LogicEvents.BETTING_ROUND_CHANGED,
				this, "onBettingRoundChanged");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_STATUS_CHANGED,
				this, "onPlayerStatusChanged");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DID_REBUY,
				this, "onPlayerDidRebuy");

		EventComponent.getInstance().subscribe(LogicEvents.RESET_STATE, this,
				"onResetState");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_LEFT, this,
				"onPlayerLeft");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_POT_CHANGED,
				this, "onPlayerPotChanged");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_SLOT_CHANGED,
				this, "onPlayerSlotChanged");

		EventComponent.getInstance().subscribe(LogicEvents.SHOW_WINNER, this,
				"onShowWinner");

		EventComponent.getInstance().subscribe(LogicEvents.SHOW_FAKE_WINNER, this,
				"onShowFakeWinner");

		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_CARDS_CHANGED,
				this, "onPlayerCardsChanged");

		EventComponent.getInstance().subscribe(LogicEvents.CURRENT_PLAYER_CHANGED,
				this, "onCurrentPlayerChanged");

		EventComponent.getInstance().subscribe(LogicEvents.WINNER, this,
				"onWinner");

		EventComponent.getInstance().subscribe(GeneralEvents.TIMER_START, this,
				"onTimerStart");

		EventComponent.getInstance().subscribe(GeneralEvents.TIMER_STOP, this,
				"onTimerStop");
	}

	/**
	 * Removes exactly the subscriptions made by subscribeForTableEvents.
	 * sendMessageToGameTableActivity calls it before the replay, so no further table events flow
	 * into the queue.
	 */
	public void unsubscribeFromTableEvents() {
		EventComponent.getInstance().unsubscribe(this, RebuyEvents.NEEDED);
		EventComponent.getInstance().unsubscribe(this, RebuyEvents.COMPLETED);

		EventComponent.getInstance().unsubscribe(this, UIEvents.REBUY_CANCELLED);

		EventComponent.getInstance().unsubscribe(this, GameEvents.STATUS_CHANGED);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.PLAYER_JOINED);
		EventComponent.getInstance().unsubscribe(this, LogicEvents.SPECTATOR_JOINED);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.START_HAND);

		EventComponent.getInstance().unsubscribe(this,
				UIEvents.START_HAND_FINISHED);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.END_HAND);

		EventComponent.getInstance().unsubscribe(this,
				GameEvents.START_HAND_STATUS);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.PLAYER_DO_TURN);

		EventComponent.getInstance()
				.unsubscribe(this, LogicEvents.PLAYER_DID_TURN);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.BETTING_ROUND_CHANGED);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.PLAYER_STATUS_CHANGED);

		EventComponent.getInstance()
				.unsubscribe(this, LogicEvents.PLAYER_DID_REBUY);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.RESET_STATE);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.PLAYER_LEFT);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.PLAYER_POT_CHANGED);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.PLAYER_SLOT_CHANGED);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.SHOW_WINNER);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.SHOW_FAKE_WINNER);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.PLAYER_CARDS_CHANGED);

		EventComponent.getInstance().unsubscribe(this,
				LogicEvents.CURRENT_PLAYER_CHANGED);

		EventComponent.getInstance().unsubscribe(this, LogicEvents.WINNER);

		EventComponent.getInstance().unsubscribe(this, GeneralEvents.TIMER_START);

		EventComponent.getInstance().unsubscribe(this, GeneralEvents.TIMER_STOP);
	}

	@Override
	public void onCreate() {	
		// ACRA.init runs before super.onCreate so that crash reporting covers the rest of startup.
		ACRA.init(this);	
		super.onCreate();

		final Context loggingContext = this.getApplicationContext();

	     // Referrer and user agent are read on the main thread and captured by the thread below;
	     // logOpenEvent sends the OPEN event only when the referrer is non-empty.
	     String loggingReferrer = Utility.getReferrer(loggingContext);
	        String loggingUserAgent = Utility.getUserAgent(loggingContext);

	    PLog.i("GETJAR", "Starting thread to log OPEN event");
	    // Steps inside run() happen strictly in order: usage and OPEN logging, the analytics
	    // session, the Tapjoy connect request and action, then the SlingLabs object. Network waits
	    // stay off the main thread, so onCreate can return without waiting for them.
	    new Thread(new Runnable() {
		            public void run() {
		            	logOpenEventStart(loggingContext, loggingReferrer, loggingUserAgent);
		                FlurryAgent.onStartSession(loggingContext,
								"YOUR_FLURRY_API_KEY");
						
						if (PLog.isLogging()) {               
							// Tapjoy logging is switched on only when PLog itself is logging.
							TapjoyLog.enableLogging(true);
						}        
						TapjoyConnect.requestTapjoyConnect(loggingContext, 
								"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
						
				        TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");   
						// gameTheory() assigns slinglabs on this background thread, so
						// getSlinglabs() returns null until this point has been reached.
						gameTheory();
		              
		            }
		        
		        }, 
		"OPENEventLoggingThread").start(); 
	    
		// Created on the main thread with the application context, independent of the background
		// thread above.
		MediaController.getInstance(loggingContext);
	}

	public void onGameLoggedIn(GameLoggedInArgs args) {
		// Deactivates the MNDirect popup when a login event arrives while it is active.
		if (MNDirectPopup.isActive()) {
			MNDirectPopup.setActive(false);
		}
	}

	public void onGameLoggedOut(GameLoggedOutArgs gargs) {
		// Each tracked screen is flagged with setChangeActivity(true) before finish() and its
		// field is cleared, so isLoginActivityShow() is true once all of them are done.
		PLog.w("PokerGameApp", "onGameLoggedOut");

		if (lobbyActivity != null) {
			lobbyActivity.setChangeActivity(true);
			lobbyActivity.finish();
			lobbyActivity = null;
		}

		if (loginActivity != null) {
			loginActivity.setChangeActivity(true);
			loginActivity.finish();
			loginActivity = null;
		}

		if (gameSummaryActivity != null) {
			gameSummaryActivity.setChangeActivity(true);
			gameSummaryActivity.finish();
			gameSummaryActivity = null;
		}

		if (gameTableActivity != null) {
			gameTableActivity.setChangeActivity(true);
			gameTableActivity.finish();
			gameTableActivity = null;
		}

		if (tableJoinActivity != null) {
			tableJoinActivity.setChangeActivity(true);
			tableJoinActivity.finish();
			tableJoinActivity = null;
		}

		// loginActivity was just set to null, so the login intent here carries
		// FLAG_ACTIVITY_NEW_TASK alone.
		showLoginActivity(NetworkSessionComponent.getInstance()
				.isProtocolValid());
	}

	public void onBonus(NotificationOnBonusArgs onBonusArgs) {

		PLog.d("Event Handler Method Start", "PokerGameApp.onBonus()");
		// Stored first, so a null argument clears any held bonus; a non-null bonus is delivered at
		// once and cleared only when a lobby is registered, otherwise it waits for
		// setLobbyActivity.
		this.onBonusArgs = onBonusArgs;

		if (lobbyActivity != null && onBonusArgs != null) {
			if (isLobbyActivityShow()) {
				lobbyActivity.onBonus(onBonusArgs);
				this.onBonusArgs = null;
			}
		}

	}

	public void onGameSummary(GameOnSummaryArrivedArgs args) {
		// A later summary replaces an earlier one that was never delivered; only the latest
		// reaches the summary screen.
		gameSummary = args;
	}

	// Table events are queued here and re-posted by sendMessageToGameTableActivity()
	public void onRebuyNeeded(RebuyNeededArgs args) {
		// Each DelayedEvent records, at this moment, the observers already registered for the
		// event; the queue replays events in arrival order.
		delayedEvents.add(new DelayedEvent(RebuyEvents.NEEDED, args));
	}

	public void onRebuyCompleted(RebuyCompletedArgs args) {
		delayedEvents.add(new DelayedEvent(RebuyEvents.COMPLETED, args));
	}

	public void onRebuyCancelled(UIRebuyCancelledArgs args) {
		delayedEvents.add(new DelayedEvent(UIEvents.REBUY_CANCELLED, args));
	}

	public void onGameStatusChanged(GameInGameStatusChangedArgs args) {
		delayedEvents.add(new DelayedEvent(GameEvents.STATUS_CHANGED, args));
	}

	public void onJoined(LogicPlayerJoinedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_JOINED, args));
	}

	public void onSpectatorJoined(LogicSpectatorJoinedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.SPECTATOR_JOINED, args));
	}

	public void onStartHand(LogicStartHandArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.START_HAND, args));
	}

	public void onStartHandFinished(WaitEventArgs args) {
		delayedEvents
				.add(new DelayedEvent(UIEvents.START_HAND_FINISHED, args));
	}

	public void onEndHand(LogicEndHandArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.END_HAND, args));
	}

	public void onStartHandStatusChanged(GameStartHandStatusArgs args) {
		delayedEvents.add(new DelayedEvent(GameEvents.START_HAND_STATUS,
				args));
	}

	public void onPlayerDoTurn(LogicPlayerDoTurnArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_DO_TURN, args));
	}

	public void onPlayerDidTurn(LogicPlayerDidTurnArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_DID_TURN, args));
	}

	public void onBettingRoundChanged(LogicBettingRoundChangedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.BETTING_ROUND_CHANGED,
				args));
	}

	public void onPlayerStatusChanged(LogicPlayerStatusChangedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_STATUS_CHANGED,
				args));
	}

	public void onPlayerDidRebuy(LogicPlayerDidRebuyArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_DID_REBUY, args));
	}

	public void onResetState() {
		// Queued with null args, since this handler receives no argument; the replay posts null as
		// the event data.
		delayedEvents.add(new DelayedEvent(LogicEvents.RESET_STATE, null));
	}

	public void onPlayerLeft(LogicPlayerLeftArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_LEFT, args));
	}

	public void onPlayerPotChanged(LogicPlayerPotChangedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_POT_CHANGED, args));
	}

	public void onPlayerSlotChanged(LogicPlayerSlotChangedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.PLAYER_SLOT_CHANGED,
				args));
	}

	public void onShowWinner(LogicShowWinnerArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.SHOW_WINNER, args));
	}

	public void onShowFakeWinner(LogicShowFakeWinnerArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.SHOW_FAKE_WINNER, args));
	}

	public void onPlayerCardsChanged(LogicPlayerCardsChangedArgs args) {
		delayedEvents
				.add(new DelayedEvent(LogicEvents.PLAYER_CARDS_CHANGED, args));
	}

	public void onCurrentPlayerChanged(LogicCurrentPlayerChangedArgs args) {
		delayedEvents.add(new DelayedEvent(LogicEvents.CURRENT_PLAYER_CHANGED,
				args));
	}

	public void onWinner() {
		// Like onResetState, queued with null args.
		delayedEvents.add(new DelayedEvent(LogicEvents.WINNER, null));
	}

	public void onTimerStart(OnTimerStartArgs args) {
		delayedEvents.add(new DelayedEvent(GeneralEvents.TIMER_START, args));
	}

	public void onTimerStop(OnTimerStopArgs args) {
		delayedEvents.add(new DelayedEvent(GeneralEvents.TIMER_STOP, args));
	}

	/*
	 * An event stored until it is re-posted through the EventCenter to the observers that did not
	 * have it when it was stored.
	 */
	private class DelayedEvent {
		protected final EventIdBean event;
		protected final EventArgs args;
		/**
		 * Holds the observer list taken when the event first arrived.
		 */
		protected final List<Object> reached;

		protected DelayedEvent(EventIdBean event, EventArgs args) {
			this.event = event;
			this.args = args;
			// Read by event name at queue time; the replay passes this same list to
			// postNotificationName.
			this.reached = EventCenter.getInstance().getObservers(event.getName());
		}
	}

	public void showLoginActivity(boolean isProtocolValid) {
		// Launching from the application context requires FLAG_ACTIVITY_NEW_TASK; when a login
		// screen is already registered, FLAG_ACTIVITY_BROUGHT_TO_FRONT is added.
		Intent intent = new Intent(getApplicationContext(),
				LoginActivity.class);

		if (loginActivity == null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		getApplicationContext().startActivity(intent);
	}

	public void showLobbyActivity() {
		// Does nothing unless the MNDirect session reports a logged-in user.
		if (MNDirect.getSession().isUserLoggedIn()) {
			Intent intent = new Intent(getApplicationContext(),
					LobbyActivity.class);
			if (lobbyActivity == null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			}
			getApplicationContext().startActivity(intent);
		}
	}

	public void showGameTableActivity() {
		// Subscribing before the screen starts means events fired while it is being created land
		// in delayedEvents, where they stay until sendMessageToGameTableActivity runs.
		subscribeForTableEvents();
		Intent intent = new Intent(getApplicationContext(),
				GameTableActivity.class);
		if (gameTableActivity == null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		getApplicationContext().startActivity(intent);
	}

	public void showGameSummaryActivity() {
		// No subscriptions here; summary data travels through the static gameSummary and
		// setGameSummaryActivity instead.
		Intent intent = new Intent(getApplicationContext(),
				GameSummaryActivity.class);
		if (gameSummaryActivity == null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		getApplicationContext().startActivity(intent);
	}

	public void showTableJoinActivity() {
		// Same pattern as the table screen: join events are queued until
		// sendMessageToJoinTableActivity replays them.
		subscribeForTableJoinEvents();
		Intent intent = new Intent(getApplicationContext(),
				TableJoinActivity.class);
		if (tableJoinActivity == null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		getApplicationContext().startActivity(intent);
	}

	/**
	 * TABLESBYID_LOADED and TABLES_ARRIVED both name onTablesArrived, which exists in two
	 * overloads with different argument types, each queuing under its own event id.
	 */
	private void subscribeForTableJoinEvents() {

		EventComponent.getInstance().subscribe(
				GeneralEvents.TABLESPAGE_LOADED, this, "onTablesPageLoaded");

		EventComponent.getInstance().subscribe(
				MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");

		EventComponent.getInstance().subscribe(
				PlayersEvents.BANKROLL_CHANGED, this,
				"onPlayerBankrollChanged");

		EventComponent.getInstance().subscribe(
				GeneralEvents.TABLESBYID_LOADED, this, "onTablesArrived");

		EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED,
				this, "onTableJoined");

		EventComponent.getInstance().subscribe(
				GeneralEvents.RULE_DESCRIPTIONS, this, "onRulesChanged");

		EventComponent.getInstance().subscribe(
				NetworkEvents.TABLES_ARRIVED, this, "onTablesArrived");

		EventComponent.getInstance().subscribe(
				NetworkEvents.TABLES_BY_ID_ARRIVED, this,
				"onTablesByIdArrived");

		EventComponent.getInstance().subscribe(
				NetworkEvents.TABLE_BY_ID_ARRIVED, this,
				"onTableByIdArrived");

	}

	/**
	 * sendMessageToJoinTableActivity calls this before its replay, so no further join events enter
	 * the queue; it mirrors subscribeForTableJoinEvents one for one.
	 */
	public void unsubscribeFromJoinTableEvents() {

		EventComponent.getInstance().unsubscribe(this,
				GeneralEvents.TABLESPAGE_LOADED);
		EventComponent.getInstance().unsubscribe(this,
				MatchMakingEvents.MATCH_FAILED);
		EventComponent.getInstance().unsubscribe(this,
				PlayersEvents.BANKROLL_CHANGED);
		EventComponent.getInstance().unsubscribe(this,
				GeneralEvents.TABLESBYID_LOADED);
		EventComponent.getInstance().unsubscribe(this,
				GameEvents.TABLE_JOINED);
		EventComponent.getInstance().unsubscribe(this,
				GeneralEvents.RULE_DESCRIPTIONS);

		EventComponent.getInstance().unsubscribe(this,
				NetworkEvents.TABLES_ARRIVED);
		EventComponent.getInstance().unsubscribe(this,
				NetworkEvents.TABLES_BY_ID_ARRIVED);
		EventComponent.getInstance().unsubscribe(this,
				NetworkEvents.TABLE_BY_ID_ARRIVED);
	}

	/**
	 * Queued under TABLES_ARRIVED; the overload of the same name taking OnTablesByIdLoadedArgs
	 * queues under TABLESBYID_LOADED.
	 */
	public void onTablesArrived(NetworkTablesArrivedArgs args) {

		delayedEvents.add(new DelayedEvent(NetworkEvents.TABLES_ARRIVED, args));
	}

	public void onTableByIdArrived(NetworkOnTableByIdArrivedArgs args) {

		delayedEvents.add(new DelayedEvent(NetworkEvents.TABLE_BY_ID_ARRIVED,
				args));
	}

	public void onTablesByIdArrived(NetworkOnTablesByIdArrivedArgs args) {

		delayedEvents.add(new DelayedEvent(NetworkEvents.TABLES_BY_ID_ARRIVED,
				args));
	}

	// A table-list page that loads while the list screen opens is held for it.
	public void onTablesPageLoaded(OnTablesPageLoadedArgs args) {
		delayedEvents.add(new DelayedEvent(GeneralEvents.TABLESPAGE_LOADED, args));
	}

	public void onMatchFailed(MatchmakingOnMatchFailedArgs args) {

		delayedEvents
				.add(new DelayedEvent(MatchMakingEvents.MATCH_FAILED, args));
	}

	public void onPlayerBankrollChanged(PlayerBankrollChangedArgs args) {

		delayedEvents.add(new DelayedEvent(PlayersEvents.BANKROLL_CHANGED,
				args));
	}

	/**
	 * Queued under TABLESBYID_LOADED, not TABLES_ARRIVED.
	 */
	public void onTablesArrived(OnTablesByIdLoadedArgs args) {

		delayedEvents.add(new DelayedEvent(GeneralEvents.TABLESBYID_LOADED,
				args));
	}

	public void onTableJoined(GameTableJoinedArgs args) {

		delayedEvents.add(new DelayedEvent(GameEvents.TABLE_JOINED, args));
	}

	public void onRulesChanged(OnGameRuleDescriptionsChangedArgs args) {

		delayedEvents.add(new DelayedEvent(GeneralEvents.RULE_DESCRIPTIONS,
				args));
	}

	/**
	 * Replays every queued event in arrival order with the observer list captured at queue time,
	 * then empties the queue. The queue is shared, so any join events still waiting are replayed
	 * here too. If a post throws, the loop stops, the trace is printed and clear() is skipped, so
	 * the whole queue, including events already posted, stays for the next replay.
	 */
	public void sendMessageToGameTableActivity() {

		try {
			unsubscribeFromTableEvents();
			EventCenter instance = EventCenter.getInstance();
			for (DelayedEvent delayedEvent : delayedEvents) {
				// This object is passed as the sender of each re-posted notification.
				instance.postNotificationName(delayedEvent.event.getName(),
						this, delayedEvent.args, delayedEvent.reached);
			}
			delayedEvents.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same replay and failure behaviour as sendMessageToGameTableActivity, but it drops the join
	 * subscriptions first; table subscriptions are left as they are.
	 */
	public void sendMessageToJoinTableActivity() {

		try {
			unsubscribeFromJoinTableEvents();
			EventCenter instance = EventCenter.getInstance();
			for (DelayedEvent delayedEvent : delayedEvents) {
				instance.postNotificationName(delayedEvent.event.getName(),
						this, delayedEvent.args, delayedEvent.reached);
			}
			delayedEvents.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLoginActivityShow() {
		// True when none of the four non-login screens is registered; loginActivity is not
		// checked, so this is already true at startup before any screen registers.
		return (lobbyActivity == null) && (gameTableActivity == null)
				&& (gameSummaryActivity == null) && (tableJoinActivity == null);
	}

	public boolean isLobbyActivityShow() {
		return lobbyActivity != null;
	}

	public boolean isGameTableActivityShow() {
		return gameTableActivity != null;
	}

	public boolean isSummaryActivityShow() {
		return gameSummaryActivity != null;
	}

	public boolean isTablesActivityShow() {
		return tableJoinActivity != null;
	}

	public void needToRunAutoLogin() {
		// With no other screen registered, it first leaves any game room the session is in, then
		// opens the lobby; otherwise it opens or brings forward the lobby only for a logged-in
		// user. In both branches showLobbyActivity still requires that login.
		if (this.isLoginActivityShow()) {
			if (MNDirect.getSession().isInGameRoom()) {
				GameComponent.getInstance().leave();
			}
			this.showLobbyActivity();
		} else if (MNDirect.getSession().isUserLoggedIn()) {
			this.showLobbyActivity();
		}
	}

	public void setMnDirectInitialized(boolean isInitialized, Activity activity) {
		// Connects the network session with fixed properties, passes the activity's launch intent
		// to MNDirect, makes the activity host of the MNDirect view and captures the display
		// metrics. A null activity or a false flag only clears the flag; nothing is disconnected
		// here.
		if (activity != null && isInitialized) {
			// SessionProperties is an inner class, so it has to be created through the component
			// instance.
			NetworkSessionComponent.SessionProperties properties = NetworkSessionComponent.getInstance().new SessionProperties();
			properties.setGame(9800);
			properties.setSecret("YOUR_GAME_SECRET");

			NetworkSessionComponent.getInstance().connect(properties, activity);
			MNDirect.handleApplicationIntent(activity.getIntent());
			MNDirect.getView().setHostActivity(activity);

			// Set only after the connect and view setup; if any of them throws, the flag keeps its
			// previous value.
			isMnDirectInitializedFlag = isInitialized;
			metrics=new DisplayMetrics();
			// Metrics are read from the activity's default display at this moment and are not
			// refreshed later.
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		} else {
			isMnDirectInitializedFlag = false;
		}
	}

	public boolean isMnDirectInitialized() {
		return isMnDirectInitializedFlag;
	}

	public void setLoginActivity(CommonLoginActivity loginActivity) {
		// Passing null finishes the registered login screen before forgetting it; passing a screen
		// replaces the reference without finishing the old one.
		if (loginActivity == null && this.loginActivity != null) {
			this.loginActivity.finish();
		}
		this.loginActivity = loginActivity;
	}

	public void setLobbyActivity(CommonLobbyActivity lobbyActivity) {
			// Registering a lobby pushes current state into it: the bankroll, login, persons,
			// statistics and VIP handlers run with null or no arguments, then any held bonus is
			// delivered once and cleared. Passing null with no lobby registered does nothing.
			if (lobbyActivity == null && this.lobbyActivity != null) {
			this.lobbyActivity.finish();
			this.lobbyActivity = null;
		} else if (lobbyActivity != null) {
				this.lobbyActivity = lobbyActivity;

				this.lobbyActivity.onPlayerBankrollChanged(null);
				this.lobbyActivity.onGameLoggedIn(null);
				this.lobbyActivity.onPersonsChanged();
				this.lobbyActivity.onStatisticsChanged();
				this.lobbyActivity.onVerifyVipUser(null);
				if (onBonusArgs != null) {
					this.lobbyActivity.onBonus(onBonusArgs);
					onBonusArgs = null;
			}
		}
	}

	public void setGameTableActivity(CommonTableActivity gameTableActivity) {
		// Same rule as setLoginActivity: only a null argument finishes the previously registered
		// table screen.
		if (gameTableActivity == null && this.gameTableActivity != null) {
			this.gameTableActivity.finish();
		}
		this.gameTableActivity = gameTableActivity;

	}

	public void setTableJoinActivity(CommonTableJoinActivity tableJoinActivity) {

		// Same rule as setLoginActivity for the table-join screen.
		if (tableJoinActivity == null && this.tableJoinActivity != null) {
			this.tableJoinActivity.finish();
		}
		this.tableJoinActivity = tableJoinActivity;
	}

	public void setGameSummaryActivity(
			CommonGameSummaryActivity gameSummaryActivity) {
		// After registering, a summary held in gameSummary is delivered once and cleared; a
		// summary arriving later is only stored by onGameSummary and waits for the next
		// registration.
		if (gameSummaryActivity == null && this.gameSummaryActivity != null) {
			this.gameSummaryActivity.finish();
		}
		this.gameSummaryActivity = gameSummaryActivity;
		if (gameSummary != null && gameSummaryActivity != null) {
			this.gameSummaryActivity.onGameSummary(gameSummary);
			gameSummary = null;
		}
	}

	public boolean isQuabeLiaDialogShow() {
		return quabeLiaDialogShow;
	}

	public void setQuabeLiaDialogShow(boolean quabeLiaDialogShow) {
		this.quabeLiaDialogShow = quabeLiaDialogShow;
	}

	public boolean isNeedToUpdate() {
		return needToUpdate;
	}

	public boolean isBackToLobby() {
		return backToLobby;
	}

	public void setBackToLobby(boolean backToLobby) {
		this.backToLobby = backToLobby;
	}

	public void setNeedToUpdate(boolean needToUpdate) {
		this.needToUpdate = needToUpdate;
	}

	public boolean isNeedToUpdatePersons() {
		return needToUpdatePersons;
	}

	public void setNeedToUpdatePersons(boolean needToUpdatePersons) {
		this.needToUpdatePersons = needToUpdatePersons;
	}

	public boolean isSpectator() {
		return isSpectator;
	}

	public void setSpectator(boolean isSpectator) {
		this.isSpectator = isSpectator;
	}

	public void initAdROIt(final Activity activity) {
		
		// The preferences file and the key share one name; a non-null stored string marks that a
		// tracking request has already succeeded.
		SharedPreferences prefs = getSharedPreferences("InMobi_Prefs_key",	
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		String inmobiPersistentString = prefs.getString("InMobi_Prefs_key",
				null);
		if (inmobiPersistentString == null) {
			// Tracking request is sent only until it has succeeded once
			// The request runs on its own thread, so initAdROIt() returns at once.
			new Thread() {
				@Override
				public void run() {
					InMobiAndroidTrackerHTTPRequest httpRequest = new InMobiAndroidTrackerHTTPRequest(
							activity,"YOUR_INMOBI_APP_ID");
					// Only this result decides whether the marker is written; on failure nothing
					// is stored, so a later call tries again. commit() writes synchronously on
					// this worker thread.
					boolean success = httpRequest.setupConnection();
					if (success) {
						editor.putString("InMobi_Prefs_key",
								"InMobiAdCampaign");
						editor.commit();
					}
				}
			}.start();
		}
		
	}

	/**
	 * Wraps logOpenEvent so no Throwable escapes; without it a failure would end the logging
	 * thread before the analytics and Tapjoy steps that follow in run().
	 */
	private void logOpenEventStart(Context loggingContext, String loggingReferrer, String loggingUserAgent) {
	    
		 try {
		     logOpenEvent(loggingContext, loggingReferrer, loggingUserAgent);
		    }
		    catch (Throwable e) {
		        // We deliberately eat all exceptions here
		        PLog.e("GETJAR", Utility.getExceptionText(e)); 
		    } 

	}

	/**
	 * Synchronized on this app object. It first pushes usage data, treating any HTTP code other
	 * than 200 as a failure that is only logged, then sends the OPEN event at most once: it
	 * returns early if OPEN is already marked as pushed, and marks it only on a 200 response, so a
	 * failed send is tried again on the next start.
	 */
	private synchronized void logOpenEvent(Context loggingContext, String loggingReferrer, String loggingUserAgent) throws Exception {
	    try {
	    	int httpResponseCode = Utility.logUsage(loggingContext, loggingReferrer, loggingUserAgent);
	        if(httpResponseCode !=200){
	            PLog.w("GETJAR", "Failed to push USAGE data");
	        }   
	    } catch (Throwable e) {
	        // We deliberately eat all exceptions here
	        PLog.e("GETJAR", Utility.getExceptionText(e));
	    }

	    // This check comes after the usage push, so usage is sent on every start even when OPEN
	    // was already sent.
	    if (Utility.hasOpenEventBeenPushed(loggingContext)) {
	        PLog.w("GETJAR", "OPEN event already sent, returning");
	        return;
	    }
	     
	    // Send OPEN event only if 'referrer' has been persisted
	    if (loggingReferrer != null && loggingReferrer.length() > 0) {
	        int httpResponseCode = Utility.logEvent(loggingContext, loggingReferrer, loggingUserAgent, Utility.EventTypes.OPEN);
	        if (httpResponseCode == 200) { // success
	            Utility.setOpenEventAsPushed(loggingContext);
	        }
	    } else { 
	        PLog.w("GETJAR", "'referrer' value not yet persisted, returning");
	    }    
	}

	public PowerManager.WakeLock getWakeLock() {

		return wakeLock;
	}

	/**
	 * The timeout is 5 * 60 * 60 * 1000 = 18,000,000 ms, so the lock releases itself after five
	 * hours if not released sooner. A null argument only clears the field.
	 */
	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
		if (wakeLock != null) {
			this.wakeLock.acquire(5 * 60 * 60 * 1000L /* 5 hours */);
		}
	}

	public CommonLobbyActivity getLobbyActivity() {
		
		return lobbyActivity;
	}

	public CommonTableActivity getGameTableActivity() {
		return gameTableActivity;
	}

	public CommonTableJoinActivity getTableJoinActivity() {
		return tableJoinActivity;
	}

	/**
	 * Null until the platform has constructed the Application.
	 */
	public static CommonGameApp getInstance() {
		return instance;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public NotificationOnBonusArgs getOnBonusArgs() {
		return onBonusArgs;
	}

	public void setOnBonusArgs(NotificationOnBonusArgs onBonusArgs) {
		this.onBonusArgs = onBonusArgs;
	}

	/**
	 * Runs on the logging thread from onCreate and builds SlingLabs with the application context.
	 */
	private void gameTheory() {

			slinglabs = new SlingLabs(this.getApplicationContext(),
					10, 52);
			
	}

	public void onEarnMoreChips() {
		// Opens the Publisher screen with the session's user id, as text, under trackId;
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context.
		Intent publisherViewIntent = new Intent(this.getApplicationContext(),
				Publisher.class);

		publisherViewIntent.putExtra("trackId",
				Long.toString(MNDirect.getSession().getMyUserId()));
		publisherViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		this.getApplicationContext().startActivity(
				publisherViewIntent);

	}

	public SlingLabs getSlinglabs() {
		return slinglabs;
	}

	public void setSlinglabs(SlingLabs slinglabs) {
		this.slinglabs = slinglabs;
	}

	/**
	 * Null until setMnDirectInitialized succeeds with an activity.
	 */
	public DisplayMetrics getMetrics() {
		return metrics;
	}

}
