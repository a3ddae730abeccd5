/*
 * Gameplay event data for joining a room: four integer timeouts, each set independently through
 * its own setter and read back unchanged.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnRoomJoinedArgs extends NetworkGameplayArgs {
    /**
     * Every timeout starts at -1 and keeps that value if its setter is never called; the setters
     * accept any int.
     */
    private int rebuyTimeout = -1;
    private int moveTimeout = -1;
    private int startHandTimeout = -1;
    private int moveTimeoutAi = -1;

    public int getRebuyTimeout() {
        return rebuyTimeout;
    }

    public int getMoveTimeout() {
        return moveTimeout;
    }

    public int getStartHandTimeout() {
        return startHandTimeout;
    }

    public int getMoveTimeoutAi() {
        return moveTimeoutAi;
    }

    public void setRebuyTimeout(int rebuyTimeout) {
        this.rebuyTimeout = rebuyTimeout;
    }

    public void setMoveTimeout(int moveTimeout) {
        this.moveTimeout = moveTimeout;
    }

    public void setStartHandTimeout(int startHandTimeout) {
        this.startHandTimeout = startHandTimeout;
    }

    public void setMoveTimeoutAi(int moveTimeoutAi) {
        this.moveTimeoutAi = moveTimeoutAi;
    }
}
