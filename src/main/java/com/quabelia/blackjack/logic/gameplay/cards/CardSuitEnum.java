/*
 * Maps the four suits to ids 0 to 3, with None at -1 as the result of any failed lookup by id or
 * by exact constant name. A failed name lookup is also logged as a warning.
 */
package com.quabelia.blackjack.logic.gameplay.cards;

import com.quabelia.common.utils.PLog;

public enum CardSuitEnum {
    None(-1),
	Spades(0),
	Clubs(1),
	Diamonds(2),
	Hearts(3);

	private int enumId;
	
	CardSuitEnum(final int enumId) {
		this.enumId = enumId;
	}
	
	public int getId() {
		return enumId;
	}
	
	/**
	 * For example, 3 returns Hearts, while -1 or 4 returns None.
	 */
	public static CardSuitEnum getCardSuit(final int value) {
	    CardSuitEnum result = None;
	    for(CardSuitEnum cSuit : CardSuitEnum.values()){
	        if(cSuit.getId() == value) {
	        	result = cSuit;
	        }
	    }
	    return result;
	}
	
	public static CardSuitEnum strToCardSuit(String suit) {
	    CardSuitEnum result = None;
	    for(CardSuitEnum cSuit : CardSuitEnum.values()){
	        if(suit.equals(cSuit.name())) {
	        	result = cSuit;
	        }
	    }
	    if (result == None) {
	        PLog.w("enum CardSuit .strToCardSuit()", String.format("Unknown suit %s", suit));
	    }
	    return result;
	}
}
