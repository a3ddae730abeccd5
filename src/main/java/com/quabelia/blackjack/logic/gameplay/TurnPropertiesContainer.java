/*
 * Holds the turns offered for a move and ORs each turn type's id into one mask, so type checks
 * need no list scan. getByType still scans the list to find the stake details.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.LogicEnums;

import java.util.List;

public class TurnPropertiesContainer {

	private final List<TurnPropertiesBean> turns;
	private int turnsType;

	public TurnPropertiesContainer(List<TurnPropertiesBean> turns) {
		this.turns = turns;
		for (TurnPropertiesBean turnProperty : this.turns) {
			this.turnsType |= turnProperty.getTurnType().getId();
		}
	}

	public boolean hasTypes(LogicEnums.TurnType turnsType) {
		// True only if every bit of the given id is set in the mask. For example, mask 0b0101 with
		// id 0b0100 gives true, and with id 0b0010 gives false.
		return (this.turnsType & turnsType.getId()) == turnsType.getId();
	}

	/**
	 * Returns the first turn of that type, or null when none is listed.
	 */
	public TurnPropertiesBean getByType(LogicEnums.TurnType type) {
		TurnPropertiesBean found = null;
		for (TurnPropertiesBean t : turns) {
			if (t.getTurnType() == type) {
				found = t;
				break;
			}
		}
		return found;
	}

}
