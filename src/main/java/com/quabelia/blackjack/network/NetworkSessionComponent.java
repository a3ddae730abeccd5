/*
 * Connects the app to the multinet session library as one shared instance, and turns that
 * library's callbacks into the app's NetworkEvents on EventComponent. connect initialises MNDirect
 * and registers this object, then status callbacks drive the login, logout and protocol flags.
 * Game messages that arrive before login are kept by key in eventsBeforeLogIn and passed to
 * MessagingComponent once onLoggedIn runs. After an online report completes login, a protocol
 * check is sent, and onProtocolVerified either keeps the session or logs out.
 */
package com.quabelia.blackjack.network;

import android.app.Activity;

import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.NetworkOnConnectedArgs;
import com.quabelia.common.event.eventargs.NetworkOnConnectionFailedArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.event.eventargs.NetworkOnProtocolVerifiedArgs;
import com.quabelia.common.event.eventargs.NetworkVerifyProtocolArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.IMNDirectEventHandler;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNDirectUIHelper;
import com.quabelia.multinet.MNErrorInfo;
import com.quabelia.multinet.MNGameParams;
import com.quabelia.multinet.MNUserInfo;
import com.quabelia.multinet.core.IMNSessionEventHandler;
import com.quabelia.multinet.core.MNAppHostCallInfo;
import com.quabelia.multinet.core.MNChatMessage;
import com.quabelia.multinet.core.MNCurrGameResults;
import com.quabelia.multinet.core.MNGameResult;
import com.quabelia.multinet.core.MNJoinRoomInvitationParams;
import com.quabelia.multinet.core.MNSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements both handler interfaces so one object gets direct-layer and session-layer callbacks;
 * many of them are left with empty bodies.
 */
public class NetworkSessionComponent implements IMNSessionEventHandler, IMNDirectEventHandler {
	/**
	 * Created eagerly; the private constructor makes this the only instance, reached through
	 * getInstance.
	 */
	private static final NetworkSessionComponent INSTANCE = new NetworkSessionComponent();
	/**
	 * loggedIn and loggedOut are not negations of each other: both start false, and loggedOut is
	 * also set by mnSessionConfigLoaded when no stored credentials are found.
	 */
	private boolean loggedIn;
	private boolean loggedOut;

	private boolean inRoom;

	/**
	 * Set by each online status report and cleared on offline and logout; onProtocolVerified needs
	 * it, along with status 50, before it completes a login.
	 */
	private boolean tempLoggedIn;

	/**
	 * Set by logout and by the apphost_logout host call, cleared by onLoggedIn; onLoggedOut passes
	 * it in LOGGED_OUT so listeners can tell a logout the user asked for from one they did not.
	 */
	private boolean loggingOutBySelf;

	/**
	 * Stays false until onProtocolVerified gets a NoError result, and is sent with LOGGED_OUT.
	 */
	private boolean protocolValid;

	private int currentStatus = 0;

	/**
	 * Keyed by event name, so a second message with the same key before login replaces the first;
	 * only the last payload per key is replayed, in HashMap order rather than arrival order.
	 */
	private final Map<String, String> eventsBeforeLogIn = new HashMap<String, String>();

	private NetworkSessionComponent() {
	}

	public static NetworkSessionComponent getInstance() {
		return INSTANCE;
	}

	public boolean isInRoom() {
		return inRoom;
	}

	/**
	 * Only getGame and getSecret are passed on; the session is read only after init has run, and
	 * this object is then added as its event handler.
	 */
	public void connect(SessionProperties properties, Activity act) {
		MNDirect.init(properties.getGame(), properties.getSecret(), this, act);
		MNDirect.getSession().addEventHandler(this);
	}

	/**
	 * Unlike logout, this leaves loggingOutBySelf as it was and calls the plain logout, so a later
	 * LOGGED_OUT reports whatever flag was set before.
	 */
	public void disconnect() {
		MNDirect.getSession().logout();
	}

	public boolean isConnnected() {
		return MNDirect.isOnline();
	}

	public boolean hasInternetConnection() {
		return true;
	}

	public boolean hasCellularConnection() {
		return false;
	}

	/**
	 * Only opens the dashboard; login completes later through the status callbacks, not through a
	 * return value here.
	 */
	public void login() {
		MNDirectUIHelper.showDashboard();
	}

	public void logout() {
		// Set before the session call so that the onLoggedOut it leads to reports the logout as
		// the user's own.
		loggingOutBySelf = true;
		if (MNDirect.getSession() != null) {
			MNDirect.getSession().logoutAndWipeUserCredentialsByMode(2);
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean wasLoggedOut() {
		return loggedOut;
	}

	/**
	 * The reply is expected as a PROTOCOL_VERIFIED game message, which
	 * mnDirectDidReceiveGameMessage forwards even while not logged in.
	 */
	public void checkProtocolVersion() {
		String protocol = SettingsController.currentProtocolVersion();
		NetworkVerifyProtocolArgs args = new NetworkVerifyProtocolArgs(protocol);
		MessagingComponent.getInstance().sendEvent(NetworkEvents.VERIFY_PROTOCOL, args);
	}

	public boolean isProtocolValid() {
		return protocolValid;
	}

	/**
	 * Returns true to mnSessionAppHostCallReceived after posting the navigation event.
	 */
	private boolean catchPlayNow() {
		EventComponent.getInstance().post(UIEvents.GAME_SCREEN_NAVIGATE_STARTED, this, null);
		return true;
	}

	/**
	 * Marks the coming logout as the user's own and returns false as the host-call result.
	 */
	private boolean catchLogout() {
		loggingOutBySelf = true;
		return false;
	}

	/**
	 * Flags are set before LOGGED_IN is posted, so listeners already see isLoggedIn true.
	 */
	public void onLoggedIn() {
		loggingOutBySelf = false;
		loggedIn = true;
		loggedOut = false;

		NetworkOnLoggedInArgs args = new NetworkOnLoggedInArgs(MNDirect.getSession().getMyUserId(), MNDirect.getSession()
				.getMyUserName());
		EventComponent.getInstance().post(NetworkEvents.LOGGED_IN, this, args);

		// здесь передать все то, что пришло в отсутствие логина
		Set<String> keys = eventsBeforeLogIn.keySet();
		for (String eventKey : keys) {
			// Replayed messages take the same path as live ones in mnDirectDidReceiveGameMessage,
			// with the key wrapped in an EventIdBean.
			MessagingComponent.getInstance().receiveMessage(new EventIdBean(eventKey), eventsBeforeLogIn.get(eventKey));
		}

		// Cleared after the loop, not inside it, since removing from the map while iterating its
		// key set would throw ConcurrentModificationException.
		eventsBeforeLogIn.clear();
	}

	public void onLoggedOut() {
		MNDirect.getSession().logoutAndWipeUserCredentialsByMode(0);

		loggedIn = false;
		tempLoggedIn = false;
		loggedOut = true;

		// Carries whether the logout was the user's own and whether the protocol had been
		// accepted.
		NetworkOnLoggedOutArgs args = new NetworkOnLoggedOutArgs(loggingOutBySelf, protocolValid);
		EventComponent.getInstance().post(NetworkEvents.LOGGED_OUT, this, args);

		// Drops buffered messages so they are not replayed to whoever logs in next.
		eventsBeforeLogIn.clear();
	}

	/**
	 * Trace: NoError with session status 50, tempLoggedIn true and no login yet runs onLoggedIn;
	 * any other result calls logout. PROTOCOL_VERIFIED is posted in every case.
	 */
	public void onProtocolVerified(NetworkOnProtocolVerifiedArgs verifiedArgs) {
		protocolValid = (verifiedArgs.getResult() == NetworkEnums.NetworkOperationResult.NoError) ? true : false;
		if (protocolValid) {
			// session status 50 is online
			if ((MNDirect.getSession().getStatus() == 50) && (tempLoggedIn)
					&& (!isLoggedIn())) {
				onLoggedIn();
			}
		} else {
			// logout sets loggingOutBySelf, so the LOGGED_OUT that follows reports a self-started
			// logout with protocolValid false.
			logout();
		}

		// A fresh args object carries only the result on to listeners.
		NetworkOnProtocolVerifiedArgs postArgs = new NetworkOnProtocolVerifiedArgs();
		postArgs.setResult(verifiedArgs.getResult());
		EventComponent.getInstance().post(NetworkEvents.PROTOCOL_VERIFIED, this, postArgs);
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectDoStartGameWithParams(com.quabelia.multinet.MNGameParams)
	 */
	@Override
	public void mnDirectDoStartGameWithParams(MNGameParams gameParams) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectDoFinishGame()
	 */
	@Override
	public void mnDirectDoFinishGame() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectDoCancelGame()
	 */
	@Override
	public void mnDirectDoCancelGame() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectViewDoGoBack()
	 */
	@Override
	public void mnDirectViewDoGoBack() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectDidReceiveGameMessage(java.lang.String, com.quabelia.multinet.MNUserInfo)
	 */
	@Override
	public void mnDirectDidReceiveGameMessage(String message, MNUserInfo sender) {
		// Expects one '$' between key and payload, with one leading character before the key. For
		// example "xSTATE$42" splits into "xSTATE" and "42", giving key "STATE". Text with no '$',
		// more than one, or an empty payload ("xSTATE$" splits into one part) is dropped.
		String[] args = message.split("\\$");
		if (args.length == 2) {
			String key = args[0].substring(1);
			// Before login, every key except PROTOCOL_VERIFIED (compared ignoring case) is
			// buffered, so the protocol check can finish while login is still pending.
			if (!loggedIn && !key.equalsIgnoreCase(NetworkEvents.PROTOCOL_VERIFIED.getName())) {
				eventsBeforeLogIn.put(key, args[ 1 ]);
			} else {
				// Builds the same key as above from the first part of the split.
				EventIdBean event = new EventIdBean(args[0].substring(1));
				MessagingComponent.getInstance().receiveMessage(event, args[1]);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectSessionStatusChanged(int)
	 */
	@Override
	public void mnDirectSessionStatusChanged(int newStatus) {
		// 50 is online, 0 is offline
		if (newStatus == 50) {
			// An online report while not yet logged in completes the login and then starts the
			// protocol check, once a user is logged in on the session or after an earlier online
			// report (which only sets tempLoggedIn). Waiting for a second report alone left a
			// session that reports online once per log-in on "logging in".
			if ((tempLoggedIn || MNDirect.getSession().isUserLoggedIn()) && !isLoggedIn()) {
				// Login runs before the protocol check, so buffered messages are replayed before
				// the check is sent.
				onLoggedIn();
				checkProtocolVersion();
			}
			// Set after the check, so a first online report with no user logged in only arms the
			// flag, and the next report completes the login.
			tempLoggedIn = true;
		} else if (newStatus == 0) {
			// Offline leads to onLoggedOut only when a login had completed.
			if (isLoggedIn()) {
				onLoggedOut();
			}
			tempLoggedIn = false;
		}

		// Every status value, including those other than 50 and 0, is passed on to matchmaking.
		MatchMakingComponent.getInstance().playerStatusChangedTo(newStatus);
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectErrorOccurred(com.quabelia.multinet.MNErrorInfo)
	 */
	@Override
	public void mnDirectErrorOccurred(MNErrorInfo errorInfo) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.IMNDirectEventHandler#mnDirectSessionReady(com.quabelia.multinet.core.MNSession)
	 */
	@Override
	public void mnDirectSessionReady(MNSession session) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionLoginInitiated()
	 */
	@Override
	public void mnSessionLoginInitiated() {
		
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionStatusChanged(int, int)
	 */
	@Override
	public void mnSessionStatusChanged(int newStatus, int oldStatus) {
		// getCurrentStatus returns the status stored here.
		currentStatus = newStatus;
		// Posted with null args; listeners read the new value through getCurrentStatus.
		EventComponent.getInstance().post(NetworkEvents.INTERNET_CONNECTION_CHANGED, this, null);
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionUserChanged(long)
	 */
	@Override
	public void mnSessionUserChanged(long userId) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionRoomUserStatusChanged(int)
	 */
	@Override
	public void mnSessionRoomUserStatusChanged(int status) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionChatPublicMessageReceived(com.quabelia.multinet.core.MNChatMessage)
	 */
	@Override
	public void mnSessionChatPublicMessageReceived(MNChatMessage message) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionChatPrivateMessageReceived(com.quabelia.multinet.core.MNChatMessage)
	 */
	@Override
	public void mnSessionChatPrivateMessageReceived(MNChatMessage message) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionJoinRoomInvitationReceived(com.quabelia.multinet.core.MNJoinRoomInvitationParams)
	 */
	@Override
	public void mnSessionJoinRoomInvitationReceived(MNJoinRoomInvitationParams invitation) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionGameStartCountdownTick(int)
	 */
	@Override
	public void mnSessionGameStartCountdownTick(int secondsLeft) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionGameFinishedWithResult(com.quabelia.multinet.core.MNGameResult)
	 */
	@Override
	public void mnSessionGameFinishedWithResult(MNGameResult gameResult) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionCurrGameResultsReceived(com.quabelia.multinet.core.MNCurrGameResults)
	 */
	@Override
	public void mnSessionCurrGameResultsReceived(MNCurrGameResults results) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionGameMessageReceived(java.lang.String, com.quabelia.multinet.MNUserInfo)
	 */
	@Override
	public void mnSessionGameMessageReceived(String message, MNUserInfo userInfo) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionPluginMessageReceived(java.lang.String, java.lang.String, com.quabelia.multinet.MNUserInfo)
	 */
	@Override
	public void mnSessionPluginMessageReceived(String pluginName, String message, MNUserInfo senderUser) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionDoStartGameWithParams(com.quabelia.multinet.MNGameParams)
	 */
	@Override
	public void mnSessionDoStartGameWithParams(MNGameParams gameParams) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionDoFinishGame()
	 */
	@Override
	public void mnSessionDoFinishGame() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionDoCancelGame()
	 */
	@Override
	public void mnSessionDoCancelGame() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionRoomUserJoin(com.quabelia.multinet.MNUserInfo)
	 */
	@Override
	public void mnSessionRoomUserJoin(MNUserInfo userInfo) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionRoomUserLeave(com.quabelia.multinet.MNUserInfo)
	 */
	@Override
	public void mnSessionRoomUserLeave(MNUserInfo userInfo) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionSocNetLoggedOut(int)
	 */
	@Override
	public void mnSessionSocNetLoggedOut(int socNetId) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionErrorOccurred(com.quabelia.multinet.MNErrorInfo)
	 */
	@Override
	public void mnSessionErrorOccurred(MNErrorInfo errorInfo) {
		// Only an action code of 401 becomes CONNECTION_FAILED; any other error is ignored here.
		if(errorInfo.actionCode == 401){
			NetworkOnConnectionFailedArgs args = new NetworkOnConnectionFailedArgs();
			EventComponent.getInstance().post(NetworkEvents.CONNECTION_FAILED, this, args);
		}
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionDevUsersInfoChanged()
	 */
	@Override
	public void mnSessionDevUsersInfoChanged() {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionDefaultGameSetIdChangedTo(int)
	 */
	@Override
	public void mnSessionDefaultGameSetIdChangedTo(int gameSetId) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionConfigLoaded()
	 */
	@Override
	public void mnSessionConfigLoaded() {
		// relogin becomes true when any stored variable matches the mask "cred.*".
		boolean relogin = false;
		String [] mask = {"cred.*"};

		if (MNDirect.getSession().varStorageGetValuesByMasks(mask).size() != 0)
			relogin = true;

		NetworkOnConnectedArgs args = new NetworkOnConnectedArgs(relogin);
		// With no stored credentials the user counts as logged out before any login attempt, so
		// wasLoggedOut returns true.
		if (!relogin)
			loggedOut = true;

		EventComponent.getInstance().post(NetworkEvents.CONNECTED, this, args);
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionWebFrontURLReady(java.lang.String)
	 */
	@Override
	public void mnSessionWebFrontURLReady(String url) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionExecAppCommandReceived(java.lang.String, java.lang.String)
	 */
	@Override
	public void mnSessionExecAppCommandReceived(String commandName, String commandParam) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionExecUICommandReceived(java.lang.String, java.lang.String)
	 */
	@Override
	public void mnSessionExecUICommandReceived(String commandName, String commandParam) {
		// Logs every UI command, with its name and parameter.
		PLog.i("NetworkSessionComponent", "mnSessionExecUICommandReceived : cmdName -> " + commandName + " <<< cmdParam -> " + commandParam);
		// Comparing from the constant side returns false instead of throwing when commandName is
		// null.
		if ("onBuySubscriptionProcDone".equals(commandName)) {
			MessagingComponent.getInstance().sendEvent(NetworkEvents.SERVER_CHECK_VIP_USER, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionWebEventReceived(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void mnSessionWebEventReceived(String eventName, String eventParam, String senderId) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionSysEventReceived(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void mnSessionSysEventReceived(String eventName, String eventParam, String senderId) {

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionAppHostCallReceived(com.quabelia.multinet.core.MNAppHostCallInfo)
	 */
	@Override
	public boolean mnSessionAppHostCallReceived(MNAppHostCallInfo callInfo) {
		// Commands other than the two matched below return false.
		boolean result = false;
		// Command names are matched ignoring case.
		if (callInfo.getCommandName().equalsIgnoreCase("apphost_joinautoroom.php")) {
			result = catchPlayNow();
		} else if (callInfo.getCommandName().equalsIgnoreCase("apphost_logout.php")) {
			result = catchLogout();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionAppStartParamUpdated(java.lang.String)
	 */
	@Override
	public void mnSessionAppStartParamUpdated(String paramValue) {

	}

	/**
	 * Holds the status from mnSessionStatusChanged, which is kept apart from the status given to
	 * mnDirectSessionStatusChanged.
	 */
	public int getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing NetworkSessionComponent;
	 * connect reads only game and secret from it.
	 */
	public class SessionProperties {
		private int game;
		private int secret1;
		private int secret2;
		private int secret3;
		private int secret4;
		private String secret;

		public int getGame() {
			return game;
		}

		public void setGame(int game) {
			this.game = game;
		}

		public int getSecret1() {
			return secret1;
		}

		public void setSecret1(int secret1) {
			this.secret1 = secret1;
		}

		public int getSecret2() {
			return secret2;
		}

		public void setSecret2(int secret2) {
			this.secret2 = secret2;
		}

		public int getSecret3() {
			return secret3;
		}

		public void setSecret3(int secret3) {
			this.secret3 = secret3;
		}

		public int getSecret4() {
			return secret4;
		}

		public void setSecret4(int secret4) {
			this.secret4 = secret4;
		}

		public String getSecret() {
			return secret;
		}

		public void setSecret(String secret) {
			this.secret = secret;
		}

	}

	/* (non-Javadoc)
	 * @see com.quabelia.multinet.core.IMNSessionEventHandler#mnSessionConfigLoadStarted()
	 */
	@Override
	public void mnSessionConfigLoadStarted() {

	}

}
