/*
 * Event reporting a bonus: its amount as a double, its type and an int operation result, all fixed
 * in the constructor. The int result is passed through unchanged, so its values are defined by
 * whoever creates the event.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class NotificationOnBonusArgs extends EventArgs {

	private final double bonus;
	private final GeneralEnums.BonusTypeEnum bonusType;
	private final int operationResult;

	public NotificationOnBonusArgs(double bonus, GeneralEnums.BonusTypeEnum bonusType,
			int operationResult) {
		super();
		this.bonus = bonus;
		this.bonusType = bonusType;
		this.operationResult = operationResult;
	}

	public double getBonus() {
		return bonus;
	}

	public GeneralEnums.BonusTypeEnum getBonusType() {
		return bonusType;
	}

	public int getOperationResult() {
		return operationResult;
	}
}
