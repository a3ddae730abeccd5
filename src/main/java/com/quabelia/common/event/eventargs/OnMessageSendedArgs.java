/*
 * Event for a sent message, carrying only whether it was private; the flag is fixed in the
 * constructor.
 */
package com.quabelia.common.event.eventargs;

public class OnMessageSendedArgs extends EventArgs {
	private final boolean privateMessage;

	public OnMessageSendedArgs(boolean isPrivate) {
		super();
		privateMessage = isPrivate;
	}

	public boolean isPrivate() {
		return privateMessage;
	}
}
