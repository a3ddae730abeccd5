package com.quabelia.multinet.core;

import com.quabelia.multinet.MNErrorInfo;
import com.quabelia.multinet.MNGameParams;
import com.quabelia.multinet.MNUserInfo;

/**
 * Stand-in for the online SDK's session callback interface: exactly the methods the project
 * implements (NetworkSessionComponent, ChatComponent).
 */
public interface IMNSessionEventHandler {
	void mnSessionLoginInitiated();

	/**
	 * The first argument is the status the session has now, the second the one it had.
	 */
	void mnSessionStatusChanged(int newStatus, int oldStatus);

	void mnSessionUserChanged(long userId);

	void mnSessionRoomUserStatusChanged(int status);

	void mnSessionChatPublicMessageReceived(MNChatMessage message);

	void mnSessionChatPrivateMessageReceived(MNChatMessage message);

	void mnSessionJoinRoomInvitationReceived(MNJoinRoomInvitationParams invitation);

	void mnSessionGameStartCountdownTick(int secondsLeft);

	void mnSessionGameFinishedWithResult(MNGameResult gameResult);

	void mnSessionCurrGameResultsReceived(MNCurrGameResults results);

	void mnSessionGameMessageReceived(String message, MNUserInfo userInfo);

	void mnSessionPluginMessageReceived(String pluginName, String message, MNUserInfo senderUser);

	void mnSessionDoStartGameWithParams(MNGameParams gameParams);

	void mnSessionDoFinishGame();

	void mnSessionDoCancelGame();

	void mnSessionRoomUserJoin(MNUserInfo userInfo);

	void mnSessionRoomUserLeave(MNUserInfo userInfo);

	void mnSessionSocNetLoggedOut(int socNetId);

	void mnSessionErrorOccurred(MNErrorInfo errorInfo);

	void mnSessionDevUsersInfoChanged();

	void mnSessionDefaultGameSetIdChangedTo(int gameSetId);

	void mnSessionConfigLoaded();

	void mnSessionWebFrontURLReady(String url);

	void mnSessionExecAppCommandReceived(String commandName, String commandParam);

	void mnSessionExecUICommandReceived(String commandName, String commandParam);

	void mnSessionWebEventReceived(String eventName, String eventParam, String senderId);

	void mnSessionSysEventReceived(String eventName, String eventParam, String senderId);

	boolean mnSessionAppHostCallReceived(MNAppHostCallInfo callInfo);

	void mnSessionAppStartParamUpdated(String paramValue);

	void mnSessionConfigLoadStarted();
}
