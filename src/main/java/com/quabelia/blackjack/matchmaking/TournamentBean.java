/*
 * Holds a tournament's payout list, its in-game chip amount and its ordered stages, each stage a
 * TournamentStageBean.
 */
package com.quabelia.blackjack.matchmaking;

import java.util.ArrayList;
import java.util.List;

public class TournamentBean
{
	private final List<TournamentStageBean> stages = new ArrayList<TournamentStageBean>();
	private final List<Double> payouts = new ArrayList<Double>();
	private final double inGameChips;

	/**
	 * addAll copies the elements into this bean's own lists, so later changes to the caller's
	 * lists do not show here; a null list argument throws NullPointerException.
	 */
	public TournamentBean(List<Double> payouts, double inGameChips, List<TournamentStageBean> stages) {
		this.payouts.addAll(payouts);
		this.inGameChips = inGameChips;
		this.stages.addAll(stages);
	}

	/**
	 * Returns the internal mutable list, so callers can change the bean's payouts through it.
	 */
	public List<Double> getPayouts() {
		return payouts;
	}

	public double getInGameChips() {
		return inGameChips;
	}

	public List<TournamentStageBean> getStages() {
		return stages;
	}
}
