/*
 * Describes one player slot: its id, bet, hand combination, state, cards and point values, each
 * set separately and read back as stored. Only the card set is created up front; the other
 * references start null and the ints start at 0.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;

public class NetworkServerPlayerSlot {

    private LogicEnums.HandCombination handCombination;
    private LogicEnums.SlotState slotState;
    /**
     * Not final, but with no setter it stays this one instance, which callers fill through
     * getCardSet.
     */
    private CardSetBean cardSet = new CardSetBean();
    private int slotId;
    private int slotBet;
    /**
     * setPoints stores the caller's array reference and getPoints returns that same array, so a
     * change made to it on either side shows through.
     */
    private int[] points;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setSlotBet(int slotBet) {
        this.slotBet = slotBet;
    }

    public void setHandCombination(LogicEnums.HandCombination handCombination) {
        this.handCombination = handCombination;
    }

    public void setSlotState(LogicEnums.SlotState slotState) {
        this.slotState = slotState;
    }

    public void setPoints(int[] points) {
        this.points = points;
    }

    public int getSlotId() {
        return slotId;
    }

    public int getSlotBet() {
        return slotBet;
    }

    public LogicEnums.HandCombination getHandCombination() {
        return handCombination;
    }

    public LogicEnums.SlotState getSlotState() {
        return slotState;
    }

    public int[] getPoints() {
        return points;
    }

    public CardSetBean getCardSet() {
        return cardSet;
    }
}
