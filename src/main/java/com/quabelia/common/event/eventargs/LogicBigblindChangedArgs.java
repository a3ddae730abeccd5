/*
 * Reports a big blind change for one person: the seat number and whether that seat now holds the
 * big blind, all fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class LogicBigblindChangedArgs extends LogicPersonArgs {
    private final int playerSlot;
    private final boolean bigblind;

    public LogicBigblindChangedArgs(long personId, int playerSlot, boolean isBigblind) {
        super(personId);
        this.playerSlot = playerSlot;
        this.bigblind = isBigblind;
    }

    public boolean isBigblind() {
        return bigblind;
    }

    public int getPlayerSlot() {
        return playerSlot;
    }
}
