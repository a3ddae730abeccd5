/*
 * Enumerates the display marks a product can carry, each paired with an integer id, and maps
 * integer ids back to constants.
 */
package com.quabelia.blackjack.infrastructure.purchasing;

public enum ProductMarkEnum {
	None(0), Highlight(1), MostPopular(2), MostPopular_Highlight(3), BestValue(4), BestValue_Highlight(5);

	private int enumId;

	private ProductMarkEnum(int _enumId) {
		enumId = _enumId;
	}

	public int getId() {
		return enumId;
	}

	/**
	 * Any value other than 1 to 5, including 0 and negatives, gives None; for example
	 * convertFromInt(4) returns BestValue and convertFromInt(9) returns None.
	 */
	public static ProductMarkEnum convertFromInt(int value) {
		ProductMarkEnum result;
		switch (value) {
			case 1:
				result = Highlight;
				break;
			case 2:
				result = MostPopular;
				break;
			case 3:
				result = MostPopular_Highlight;
				break;
			case 4:
				result = BestValue;
				break;
			case 5:
				result = BestValue_Highlight;
				break;
			default:
				result = None;
				break;
		}
		return result;
	}
}
