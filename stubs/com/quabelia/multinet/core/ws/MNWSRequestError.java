package com.quabelia.multinet.core.ws;

/**
 * Stand-in for the online SDK's web-service error: its message.
 */
public class MNWSRequestError {
	private final String message;

	MNWSRequestError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
