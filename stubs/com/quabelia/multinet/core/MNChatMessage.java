package com.quabelia.multinet.core;

import com.quabelia.multinet.MNUserInfo;

/**
 * Stand-in for the online SDK's chat message: sender and text.
 */
public class MNChatMessage {
	public MNUserInfo sender;
	public String message;

	public MNChatMessage(MNUserInfo sender, String message) {
		this.sender = sender;
		this.message = message;
	}
}
