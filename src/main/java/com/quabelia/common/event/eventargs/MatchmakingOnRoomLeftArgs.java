/*
 * Matchmaking event data carrying the PlayerDisconnectReason for leaving a room. The reason is
 * stored as given and read through getReason.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class MatchmakingOnRoomLeftArgs extends MatchmakingEventArgs {
    private final NetworkEnums.PlayerDisconnectReason reason;

    public MatchmakingOnRoomLeftArgs(NetworkEnums.PlayerDisconnectReason reason) {
        this.reason = reason;
    }

    public NetworkEnums.PlayerDisconnectReason getReason() {
        return reason;
    }
}
