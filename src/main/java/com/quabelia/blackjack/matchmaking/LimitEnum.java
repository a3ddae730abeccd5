/*
 * Maps the server's numeric betting-limit ids to enum constants and back.
 */
package com.quabelia.blackjack.matchmaking;

public enum LimitEnum {
	None(-1),
	FixedLimit(0),
	SpreadLimit(1),
	PotLimit(2),
	NoLimit(3),
	;

	private int enumId;
	
	private LimitEnum(int enumId) {
		this.enumId = enumId;
	}
	
	public int getId() {
		return enumId;
	}
	
	/**
	 * Ids 0 to 3 map to their constants, and anything else, -1 included, gives None. For example,
	 * 2 gives PotLimit and 7 gives None.
	 */
	public static LimitEnum getLimitType(int enumId) {
		LimitEnum le = LimitEnum.None;
		
		switch(enumId) {
		case 0:
			le = LimitEnum.FixedLimit;
			break;
		case 1:
			le = LimitEnum.SpreadLimit;
			break;
		case 2:
			le = LimitEnum.PotLimit;
			break;
		case 3:
			le = LimitEnum.NoLimit;
		}
		
		return le;
	}
}
