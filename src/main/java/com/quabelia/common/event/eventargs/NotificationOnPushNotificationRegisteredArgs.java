/*
 * Notification carrying only the boolean result of a push registration, set once in the
 * constructor.
 */
package com.quabelia.common.event.eventargs;

public class NotificationOnPushNotificationRegisteredArgs extends NotificationEventArgs {
	private final boolean result;

	public NotificationOnPushNotificationRegisteredArgs(boolean result) {
		super();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
