package com.quabelia.multinet.core;

/**
 * Stand-in for the online SDK's dashboard-view callback interface: the one method the project
 * implements (QuabeLiaDialog).
 */
public interface IMNUserProfileViewEventHandler {
	void mnUserProfileViewDoGoBack();
}
