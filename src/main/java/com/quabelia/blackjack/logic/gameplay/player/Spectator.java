/*
 * A person with an id and name who is not a PlayerBean, so it carries no slot, pot or host state.
 */
package com.quabelia.blackjack.logic.gameplay.player;

import com.quabelia.blackjack.logic.persons.PersonBean;

public class Spectator extends PersonBean {
	public Spectator(long personId, String name) {
		super(personId, name);
	}
}
