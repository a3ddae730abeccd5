/*
 * Network message inviting users to a room. roomId is fixed. The user id list is either a new
 * empty list or the caller's own list, stored without a copy, so changes the caller makes show up
 * here.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkNotificationInviteToPlayArgs extends NetworkMessageArgs {
    private List<Long> userIds = new ArrayList<>();
    private final int roomId;

    public NetworkNotificationInviteToPlayArgs(int roomId) {
        this.roomId = roomId;
    }

    public NetworkNotificationInviteToPlayArgs(int roomId, List<Long> userIds) {
        this.roomId = roomId;
        this.userIds = userIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public int getRoomId() {
        return roomId;
    }
}
