/*
 * Holds a game rule's live state from the server: whether the player can play, how many players
 * are at it, and its minimum buy-in.
 */
package com.quabelia.blackjack.matchmaking;

public class GameRuleDescriptionBean {

	private double minBuyIn = 0;
	private boolean canPlay = false;
	private int playerCount = 0;

	public GameRuleDescriptionBean(boolean canPlay, int playerCount, double minBuyIn) {
		this.playerCount = playerCount;
		this.canPlay = canPlay;
		this.minBuyIn = minBuyIn;
	}
	
	public GameRuleDescriptionBean(boolean canPlay, double minBuyIn) {
		// Player count starts at 0 here, not -1, so an update from such a bean resets the count to
		// 0.
		this(canPlay, 0, minBuyIn);
	}

	/**
	 * A player count of -1 keeps the current count. canPlay is always overwritten, and minBuyIn is
	 * never changed by an update.
	 */
	public void update(GameRuleDescriptionBean description) {
		assert (description != null) : "parameter 'description' must be not null";
		if (description.playerCount != -1) this.playerCount = description.getPlayerCount();
		this.canPlay = description.isCanPlay(); 
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public boolean isCanPlay() {
		return canPlay;
	}

	public double getMinBuyin() {
		return minBuyIn;
	}
}
