/*
 * Event for a received message, carrying only whether it was private; the flag is fixed in the
 * constructor.
 */
package com.quabelia.common.event.eventargs;

public class OnMessageReceivedArgs extends EventArgs {
	private final boolean privateMessage;

	public OnMessageReceivedArgs(boolean isPrivate) {
		super();
		privateMessage = isPrivate;
	}

	public boolean isPrivate() {
		return privateMessage;
	}
}
