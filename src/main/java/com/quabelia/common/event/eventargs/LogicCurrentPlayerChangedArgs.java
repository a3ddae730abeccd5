/*
 * Reports, for one person and seat, whether it is now the current player, with all values fixed at
 * construction.
 */
package com.quabelia.common.event.eventargs;

public class LogicCurrentPlayerChangedArgs extends LogicPersonArgs {
    private final int playerSlot;
    private final boolean current;

    public LogicCurrentPlayerChangedArgs(long personId, int playerSlot, boolean isCurrent) {
        super(personId);
        this.playerSlot = playerSlot;
        this.current = isCurrent;
    }

    public boolean isCurrent() {
        return current;
    }

    public int getPlayerSlot() {
        return playerSlot;
    }
}
