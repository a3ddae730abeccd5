/*
 * Immutable-table description of a match to join: table, game set, buy-in, spectator and
 * force-join flags, plus a seed set separately. Buy-in, spectator flag and seed can still change
 * after construction.
 */
package com.quabelia.blackjack.matchmaking;

public class MatchParametersBean
{
	/**
	 * Stays 0 until setSeed is called; neither constructor sets it.
	 */
	private int seed;
	private final int tableId;
	private final int gameSetId;
	private double buyIn;
	private boolean spectator;
	private final boolean forceJoin;

	/**
	 * Fills tableId with -1; the resume path in MatchMakingObserver uses the five-argument form
	 * with a real table id.
	 */
	public MatchParametersBean(int gameSetId, double buyIn, boolean isSpectator, boolean forceJoin) {
		this(-1, gameSetId, buyIn, isSpectator, forceJoin);
	}

	public MatchParametersBean(int tableId, int gameSetId, double buyIn, boolean isSpectator, boolean forceJoin) {
		this.tableId = tableId;
		this.gameSetId = gameSetId;
		this.buyIn = buyIn;
		this.spectator = isSpectator;
		this.forceJoin = forceJoin;
	}

	public int getTableId() {
		return tableId;
	}

	public int getGameSetId() {
		return gameSetId;
	}

	public double getBuyIn() {
		return buyIn;
	}

	public boolean isSpectator() {
		return spectator;
	}

	public boolean isForceJoin() {
		return forceJoin;
	}

	public int getSeed() {
		return seed;
	}

	public void setBuyIn(double buyIn) {
		this.buyIn = buyIn;
	}

	public void setSpectator(boolean spectator) {
		this.spectator = spectator;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}
}
