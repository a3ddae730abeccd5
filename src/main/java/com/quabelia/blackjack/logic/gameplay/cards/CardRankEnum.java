/*
 * Maps card ranks to integer ids from 0 for Two up to 12 for Ace. None, at -1, is the result of
 * any failed lookup by id or by name.
 */
package com.quabelia.blackjack.logic.gameplay.cards;

import com.quabelia.common.utils.PLog;

public enum CardRankEnum {
    None(-1),
    Two(0),
    Three(1),
    Four (2),
    Five(3),
    Six(4),
    Seven(5),
    Eight(6),
    Nine(7),
    Ten(8),
    Jack(9),
    Queen(10),
    King(11),
    Ace(12);

    private int enumId;

    CardRankEnum(final int enumId) {
        this.enumId = enumId;
    }

    public int getId() {
        return enumId;
    }

    /**
     * Scans every constant and keeps the one whose id equals the value. The ids are distinct, so
     * at most one matches, and any value outside 0 to 12 returns None.
     */
    public static CardRankEnum getCardRank(final int value) {
        CardRankEnum result = None;
        for (CardRankEnum rank : CardRankEnum.values()) {
            if (rank.getId() == value) {
            	result = rank;
            }
        }
        return result;
    }
    
    /**
     * Matching is exact and case-sensitive against the constant name, so "Ace" works but "ace"
     * gives None. The warning fires whenever the result is None, including for the input "None".
     */
    public static CardRankEnum strToCardRank(String rank) {
        CardRankEnum result = None;
    	for (CardRankEnum cRank : CardRankEnum.values()) {
    		if (rank.equals(cRank.name())) {
    			result = cRank;
    		}
        }
    	if (result == None) {
    		PLog.w("enum CardRank .strToCardRank()", String.format("Unknown rank %s", rank));
    	}
    	return result;
    }
}
