/*
 * Describes one allowed turn type and its stake limits. Both limits default to 0 when a turn is
 * built with no stake.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.LogicEnums;

public class TurnPropertiesBean  {

	private final LogicEnums.TurnType turnType;
	private double minStake = 0, maxStake = 0;

	public TurnPropertiesBean(LogicEnums.TurnType turnType) {
		this.turnType = turnType;
	}

	/**
	 * A single stake fills both limits, so hasRange is false; for example, 50 gives a minimum and
	 * maximum of 50.
	 */
	public TurnPropertiesBean(LogicEnums.TurnType turnType, double minStake) {
		this.turnType = turnType;
		this.minStake = minStake;
		this.maxStake = minStake;
	}

	public TurnPropertiesBean(LogicEnums.TurnType turnType, double minStake, double maxStake) {
		this.turnType = turnType;
		this.minStake = minStake;
		this.maxStake = maxStake;
	}

	/**
	 * True only when the two limits differ, for example 10 and 100, using exact double comparison.
	 */
	public boolean hasRange() {
		return minStake != maxStake;
	}

	public LogicEnums.TurnType getTurnType() {
		return turnType;
	}

	public double getMinStake() {
		return minStake;
	}

	public double getMaxStake() {
		return maxStake;
	}

}
