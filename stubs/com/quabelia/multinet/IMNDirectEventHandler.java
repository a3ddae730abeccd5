package com.quabelia.multinet;

import com.quabelia.multinet.core.MNSession;

/**
 * Stand-in for the online SDK's direct-API callback interface: exactly the methods the project
 * implements (NetworkSessionComponent).
 */
public interface IMNDirectEventHandler {
	void mnDirectDoStartGameWithParams(MNGameParams gameParams);

	void mnDirectDoFinishGame();

	void mnDirectDoCancelGame();

	void mnDirectViewDoGoBack();

	/**
	 * A game-server message, as "#" + name + "$" + json.
	 */
	void mnDirectDidReceiveGameMessage(String message, MNUserInfo sender);

	/**
	 * 50 is online (session ready, user logged in, room left), 0 offline.
	 */
	void mnDirectSessionStatusChanged(int newStatus);

	void mnDirectErrorOccurred(MNErrorInfo errorInfo);

	void mnDirectSessionReady(MNSession session);
}
