/*
 * Holds the parameters of a table join while its reply is pending; MatchMakingComponent fills it
 * from the match parameters and hands it to MatchMakingObserver once the room is joined.
 */
package com.quabelia.blackjack.matchmaking;

public class JoiningTempBean {

	/**
	 * -1 means join any table of the game set; any other value joins that table by id.
	 */
	private int tableId;
	private int gameSetId;
	private boolean spectator;
	private boolean forceJoin;
	private double buyin;
	/**
	 * Copied onto the outgoing join message.
	 */
	private int seed;

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public int getGameSetId() {
		return gameSetId;
	}

	public void setGameSetId(int gameSetId) {
		this.gameSetId = gameSetId;
	}

	public boolean isSpectator() {
		return spectator;
	}

	public void setSpectator(boolean isSpectator) {
		this.spectator = isSpectator;
	}

	public boolean isForceJoin() {
		return forceJoin;
	}

	public void setForceJoin(boolean forceJoin) {
		this.forceJoin = forceJoin;
	}

	public double getBuyin() {
		return buyin;
	}

	public void setBuyin(double buyin) {
		this.buyin = buyin;
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}
}
