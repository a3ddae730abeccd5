/*
 * Summary of one pot result for a player: player id, pot value and type, hand combination, kicker
 * cards, the player's cards and an all-folded flag. Every value comes from the constructor and
 * there are no setters, and both card sets are kept as the objects passed in.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.PotTypeEnum;

public class OnMessageSummaryArgs extends EventArgs{
	private long playerId;
	private double potValue;
	private PotTypeEnum potType;
	private LogicEnums.HandCombination handCombination;
	private CardSetBean kickers;
	private boolean allFolded;
	private CardSetBean cards;
	

	
	/**
	 * The parameter order differs from the field order: callers pass the kicker set fifth, the
	 * player's cards sixth and the all-folded flag last.
	 */
	public OnMessageSummaryArgs(long playerId, double potValue,
			PotTypeEnum potType, LogicEnums.HandCombination handCombination,
			CardSetBean kickers, CardSetBean cards, boolean allFolded) {
		super();
		this.playerId = playerId;
		this.potValue = potValue;
		this.potType = potType;
		this.handCombination = handCombination;
		this.kickers = kickers;
		this.allFolded = allFolded;
		this.cards = cards;
	}

	public long getPlayerId() {
		return playerId;
	}

	public double getPotValue() {
		return potValue;
	}

	public PotTypeEnum getPotType() {
		return potType;
	}

	public LogicEnums.HandCombination getHandCombination() {
		return handCombination;
	}

	public CardSetBean getKickers() {
		return kickers;
	}

	public boolean isAllFolded() {
		return allFolded;
	}
	
	public CardSetBean getCards()
	{
		return cards;
	}
}
