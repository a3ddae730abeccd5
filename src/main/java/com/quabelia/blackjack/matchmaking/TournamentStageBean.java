/*
 * Immutable pair of a stage's hand count and its minimum buy-in.
 */
package com.quabelia.blackjack.matchmaking;

public class TournamentStageBean
{
	private final int hands;
	private final double minBuyIn;

	public TournamentStageBean(int hands, double minBuyIn) {
		this.hands = hands;
		this.minBuyIn = minBuyIn;
	}

	public int getHands() {
		return hands;
	}

	public double getMinBuyin() {
		return minBuyIn;
	}
}
