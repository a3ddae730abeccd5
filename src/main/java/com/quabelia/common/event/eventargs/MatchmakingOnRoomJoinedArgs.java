/*
 * Matchmaking event data for a joined room: the game set id, timeouts for rebuy, move, hand start
 * and AI move, and a spectator flag. All of these are fixed at construction, and no unit for the
 * timeouts is set here.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingOnRoomJoinedArgs extends MatchmakingEventArgs {
    private final int gameSetId;
    private final int rebuyTimeout;
    private final int moveTimeout;
    private final int startHandTimeout;
    private final int moveTimeoutAi;
    private final boolean spectator;

    /**
     * Four int timeouts follow gameSetId in the order rebuy, move, startHand, moveAi. Because they
     * are all int, swapping two of them still compiles.
     */
    public MatchmakingOnRoomJoinedArgs(int gameSetId, int rebuyTimeout, int moveTimeout, int startHandTimeout, int moveTimeoutAi, boolean isSpectator) {
        this.gameSetId = gameSetId;
        this.rebuyTimeout = rebuyTimeout;
        this.moveTimeout = moveTimeout;
        this.startHandTimeout = startHandTimeout;
        this.moveTimeoutAi = moveTimeoutAi;
        spectator = isSpectator;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public int getRebuyTimeout() {
        return rebuyTimeout;
    }

    public int getMoveTimeout() {
        return moveTimeout;
    }

    public int getMoveTimeoutAi() {
        return moveTimeoutAi;
    }

    public int getStartHandTimeout() {
        return startHandTimeout;
    }

    public boolean isSpectator() {
        return spectator;
    }
}
