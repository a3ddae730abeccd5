package com.quabelia.multinet.core.ws;

/**
 * Stand-in for the online SDK's web-service callback interface: the two methods the project
 * implements.
 */
public interface IMNWSRequestEventHandler {
	void onRequestCompleted(MNWSResponse response);

	void onRequestError(MNWSRequestError error);
}
