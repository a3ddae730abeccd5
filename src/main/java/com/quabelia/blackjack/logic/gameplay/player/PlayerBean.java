/*
 * Extends a social person with a host flag and a PlayerDataBean that carries per-round state.
 * Calling reset returns both to their starting values while keeping the same data object.
 */
package com.quabelia.blackjack.logic.gameplay.player;

import com.quabelia.blackjack.logic.persons.SocialPersonBean;

public class PlayerBean extends SocialPersonBean {
	private boolean host;	
	private PlayerDataBean playerData;
 	
	public PlayerBean(long personId, String name) {
		super(personId, name);
		
    	// A new player starts at slot -1, the same value that reset restores.
    	setSlot(-1);
		playerData = new PlayerDataBean();
	}
	
	public boolean isInGame() {
		this.playerData.getStatus();
		return true;
	}

	public boolean isPlaying() {
		this.playerData.getStatus();
		return true;
	}
	
	public boolean isWinner() {
		return true;
	}
	
	/**
	 * Clears state in place, so code already holding the PlayerDataBean from getPlayerData sees
	 * the reset.
	 */
	public void reset() {
		setSlot(-1);
		this.host = false;
		this.playerData.resetState();
	}

	public PlayerDataBean getPlayerData() {
		return playerData;
	}

	public boolean isHost() {
		return host;
	}

	public void setHost(boolean host) {
		this.host = host;
	}

	public void setPlayerData(PlayerDataBean playerData) {
		this.playerData = playerData;
	}
}
