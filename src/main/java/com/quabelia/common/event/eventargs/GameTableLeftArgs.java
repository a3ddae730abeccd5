/*
 * Immutable record of leaving a table, holding the disconnect reason from NetworkEnums and the
 * game set id of that table.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class GameTableLeftArgs extends GameArgs {
    private final NetworkEnums.PlayerDisconnectReason reason;
    private final int gameSetId;

    public GameTableLeftArgs(NetworkEnums.PlayerDisconnectReason reason, int gameSetId) {
        this.reason = reason;
        this.gameSetId = gameSetId;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public NetworkEnums.PlayerDisconnectReason getReason() {
        return reason;
    }
}
