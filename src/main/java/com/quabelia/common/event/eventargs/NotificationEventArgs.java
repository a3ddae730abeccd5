/*
 * Empty event type that the notification event classes extend; it adds no state to EventArgs.
 */
package com.quabelia.common.event.eventargs;

public class NotificationEventArgs extends EventArgs {

}
