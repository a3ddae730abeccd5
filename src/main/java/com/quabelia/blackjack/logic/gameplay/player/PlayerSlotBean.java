/*
 * One slot of a hand, holding its cards, the bet placed on them, the point totals, the hand
 * combination and the slot state. The card set and bet objects last as long as the slot, and
 * resetState empties them in place.
 */
package com.quabelia.blackjack.logic.gameplay.player;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.PotBean;

public class PlayerSlotBean {
	private final CardSetBean cards;
    private final PotBean bet;
    private int[] points; //array of available points.
	private LogicEnums.HandCombination handCombination;
	private LogicEnums.SlotState slotState;

	public PlayerSlotBean() {
		cards = new CardSetBean();
		bet = new PotBean();
		// slotState is left null here, and points stays null until setSlotPoints is called, so
		// callers must handle null from both getters.
		handCombination = LogicEnums.HandCombination.None;
	}

	public void resetState() {
	    cards.clear();
	    bet.setMoney(0.0);
	    // Points and slotState go back to null and the combination to None, matching a freshly
	    // built slot.
	    points = null; 
	    slotState = null;
	    handCombination = LogicEnums.HandCombination.None;
	}

	public CardSetBean getCardSet() {
		return cards;
	}

	public PotBean getBet() {
		return bet;
	}

	public LogicEnums.HandCombination getHandCombination() {
		return handCombination;
	}

	public void setHandCombination(LogicEnums.HandCombination handCombination) {
		this.handCombination = handCombination;
	}

	public void setSlotState(LogicEnums.SlotState state) {
	    this.slotState = state;
	}

	public LogicEnums.SlotState getSlotState() {
	    return slotState;
	    
	}

	public void setSlotPoints(int[] points) {
		this.points = points;
	}

	/**
	 * Returns the stored array itself, so edits to it change this slot's points.
	 */
	public int[] getSlotPoints() {
		return points;
	}

	
}
