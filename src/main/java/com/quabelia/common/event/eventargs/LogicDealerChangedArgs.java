/*
 * Reports, for one person and seat, whether it holds the dealer role, with every value fixed at
 * construction.
 */
package com.quabelia.common.event.eventargs;

public class LogicDealerChangedArgs extends LogicPersonArgs {
    private final int playerSlot;
    private final boolean dealer;

    public LogicDealerChangedArgs(long personId, int playerSlot, boolean isDealer) {
        super(personId);
        this.playerSlot = playerSlot;
        this.dealer = isDealer;
    }

    public boolean isDealer() {
        return dealer;
    }

    public int getPlayerSlot() {
        return playerSlot;
    }
}
