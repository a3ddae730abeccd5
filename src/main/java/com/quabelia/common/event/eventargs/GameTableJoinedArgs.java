/*
 * Carries one immutable flag set on joining a table, which is true when the join was as a
 * spectator.
 */
package com.quabelia.common.event.eventargs;

public class GameTableJoinedArgs extends GameArgs {
    private final boolean spectator;

    public GameTableJoinedArgs(boolean isSpectator) {
        this.spectator = isSpectator;
    }

    public boolean isSpectator() {
        return spectator;
    }
}
