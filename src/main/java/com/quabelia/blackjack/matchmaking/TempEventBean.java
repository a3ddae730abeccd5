package com.quabelia.blackjack.matchmaking;

import com.quabelia.common.event.eventargs.EventArgs;

/**
 * An event held back by MatchMakingComponent: its name and args, posted again later.
 */
public class TempEventBean {

	/**
	 * Both fields are null until set. The name is a plain string, not an EventIdBean.
	 */
	private String eventName;
	private EventArgs eventArgs;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public EventArgs getEventArgs() {
		return eventArgs;
	}

	public void setEventArgs(EventArgs eventArgs) {
		this.eventArgs = eventArgs;
	}
}
