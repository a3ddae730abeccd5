/*
 * A player whose isOnline result is fixed to true at construction, because the flag is final and
 * set only here.
 */
package com.quabelia.blackjack.logic.gameplay.player;

public class LocalPlayer extends PlayerBean {
	private final boolean online;

	public LocalPlayer(long personId, String name) {
		super(personId, name);
		this.online = true;
	}

	@Override
	public boolean isOnline() {
		return online;
	}
	
}
