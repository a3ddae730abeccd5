/*
 * Reports one person moving between seats, keeping both the previous and the current seat number
 * so that both ends of the move are known.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerSlotChangedArgs extends LogicPersonArgs {
    private final int prevSlot;
    private final int currentSlot;

    public LogicPlayerSlotChangedArgs(long personId, int prevSlot, int currentSlot) {
        super(personId);
        this.prevSlot = prevSlot;
        this.currentSlot = currentSlot;
    }

    public int getPrevSlot() {
        return prevSlot;
    }

    public int getCurrentSlot() {
        return currentSlot;
    }
}
