/*
 * Quick-match matchmaking event data holding one gameSetId, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingOnQuickMatchArgs extends MatchmakingEventArgs {
    private final int gameSetId;

    public MatchmakingOnQuickMatchArgs(int gameSetId) {
        this.gameSetId = gameSetId;
    }

    public int getGameSetId() {
        return gameSetId;
    }
}
