/*
 * Immutable event data telling whether the person with the given id, seated at playerSlot, now has
 * the small blind or has lost it. The id is passed to LogicPersonArgs.
 */
package com.quabelia.common.event.eventargs;

public class LogicSmallblindChangedArgs extends LogicPersonArgs {
    private final int playerSlot;
    private final boolean smallblind;

    public LogicSmallblindChangedArgs(long personId, int playerSlot, boolean isSmallblind) {
        super(personId);
        this.playerSlot = playerSlot;
        smallblind = isSmallblind;
    }

    public boolean isSmallblind() {
        return smallblind;
    }

    public int getPlayerSlot() {
        return playerSlot;
    }
}
