/*
 * Matchmaking event data carrying the PlayerDisconnectReason for a disconnect. The reason is
 * stored exactly as given, null included, and read through getReasone.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class MatchmakingDisconnectedArgs extends MatchmakingEventArgs {
    private final NetworkEnums.PlayerDisconnectReason reasone;

    public MatchmakingDisconnectedArgs(NetworkEnums.PlayerDisconnectReason reasone) {
        this.reasone = reasone;
    }

    public NetworkEnums.PlayerDisconnectReason getReasone() {
        return reasone;
    }
}
