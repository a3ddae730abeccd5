/*
 * Holds one turn choice and its stake as two mutable fields with plain getters and setters and no
 * checks.
 */
package com.quabelia.blackjack.uilocal;

import com.quabelia.blackjack.logic.LogicEnums;

public class LocalPlayerTurn {

	private LogicEnums.TurnType	turnType;
		
	public LogicEnums.TurnType getTurnType() {
			return turnType;
	}

	public void setTurnType(LogicEnums.TurnType value) {
		turnType = value;
	}


	
	private double stake;

	public double getStake() {
		return stake;
	}

	public void setStake(double value) {
		stake = value;
	}



}
