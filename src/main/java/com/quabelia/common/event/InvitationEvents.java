/*
 * Declares invitation, push registration and bonus event ids; none is _nodelay or logic-prefixed,
 * so all are queued and survive resetLogicEvents.
 */
package com.quabelia.common.event;

public interface InvitationEvents {
	public static final EventIdBean TO_PLAY = new EventIdBean("notificationOnInvitedToPlay");
	public static final EventIdBean RESULT_ARRIVED = new EventIdBean("notificationOnInviteResultArrived");
	public static final EventIdBean REGISTERED = new EventIdBean("notificationOnPushNotificaitonRegistered");
	public static final EventIdBean BONUS = new EventIdBean("notificationOnBonus");
}
