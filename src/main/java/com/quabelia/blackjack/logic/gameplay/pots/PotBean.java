package com.quabelia.blackjack.logic.gameplay.pots;

/**
 * One pot: its type and amount. A blank pot has type None and no money.
 */
public class PotBean {

	private final PotTypeEnum potType;
	private double money = 0;

	public PotBean() {
		this(PotTypeEnum.None);
	}

	public PotBean(PotTypeEnum potType) {
		this.potType = potType;
	}

	public PotTypeEnum getPotType() {
		return potType;
	}

	public double getMoney() {
		return money;
	}

	/**
	 * There is no range check: any double, negative included, is stored as it is.
	 */
	public void setMoney(double money) {
		this.money = money;
	}
}
