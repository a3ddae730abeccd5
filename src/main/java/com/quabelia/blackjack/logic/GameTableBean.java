/*
 * Holds one table's description: its identifiers, the seated players keyed by slot, and whether
 * joining as a player or as a spectator is allowed. Every field is fixed at construction except
 * the seed, which stays 0 until setSeed is called.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.persons.SocialPersonBean;

import java.util.Map;

public class GameTableBean {

	private final int tableId;
	private final int gameSetId;
	private final Map<Integer, SocialPersonBean> players;
	private final boolean canJoinAsPlayer;
	private final boolean canJoinAsSpectator;
	private int seed;
	
	public GameTableBean(
			final int tableId,
			final int gameSetId, 
			final Map<Integer, SocialPersonBean> players,
			final boolean canJoinAsPlayer,
			final boolean canJoinAsSpectator){
		
		this.tableId = tableId;
		this.gameSetId = gameSetId;
		this.players = players;
		this.canJoinAsPlayer = canJoinAsPlayer;
		this.canJoinAsSpectator = canJoinAsSpectator;
	}
	
	/**
	 * Scans the keys, comparing unboxed values, and returns the person at the matching slot. It
	 * returns null when players is null or when the slot has no entry.
	 */
	public SocialPersonBean getPlayerAtSlot(int slot){
		SocialPersonBean p = null;
		
		if (players == null) {
			return p;
		}
		
		for (Integer i : players.keySet()) {
			if (i == slot) {
				p = players.get(i);
				break;
			}
		}
		return p;
	}

	public int getTableId() {
		return tableId;
	}

	public int getGameSetId() {
		return gameSetId;
	}

	public Map<Integer, SocialPersonBean> getPlayers() {
		return players;
	}

	public boolean isCanJoinAsPlayer() {
		return canJoinAsPlayer;
	}

	public boolean isCanJoinAsSpectator() {
		return canJoinAsSpectator;
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}
}
