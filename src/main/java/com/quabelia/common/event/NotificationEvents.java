/*
 * Defines four notification event ids as shared EventIdBean constants, each string being a
 * notificationOn prefix plus a readable event name.
 */
package com.quabelia.common.event;

public interface NotificationEvents {
    static final EventIdBean INVITED_TO_PLAY                    = new EventIdBean("notificationOnInvitedToPlay");
    static final EventIdBean INVITE_RESULT_ARRIVED              = new EventIdBean("notificationOnInviteResultArrived");
    static final EventIdBean PUSH_NOTIFICATION_REGISTERED       = new EventIdBean("notificationOnPushNotificaitonRegistered");
    static final EventIdBean BONUS                              = new EventIdBean("notificationOnBonus");
}
