/*
 * Holds one game set's rule: its id, minimum buy-in, limit type, an optional tournament and a
 * description that arrives separately from the server. update merges a newer bean's description
 * into this one, and compareTo orders rules by gameSetId so that sorted lists run from the lowest
 * id up.
 */
package com.quabelia.blackjack.matchmaking;

public class GameRuleBean implements Comparable<GameRuleBean> {

	private GameRuleDescriptionBean description = null;
	private TournamentBean tournament = null;
	private LimitEnum limitType = LimitEnum.NoLimit;
	private int gameSetId = -1;
	private double minBuyIn = 0;
	
	public GameRuleBean(int gameSetId, double minBuyIn, LimitEnum limitType, TournamentBean tournament) {
		this.gameSetId = gameSetId;
		this.minBuyIn = minBuyIn;
		this.limitType = limitType;
		this.tournament = tournament;
	}
	
	public GameRuleBean(int gameSetId, double minBuyIn, LimitEnum limitType) {
		// A null tournament marks a non-tournament rule; GameRulesComponent filters on this.
		this(gameSetId, minBuyIn, limitType, null);
	}

	/**
	 * Requires equal gameSetIds, checked only when assertions are enabled. A null incoming
	 * description changes nothing; the first description is adopted as the same object, and later
	 * ones are merged through GameRuleDescriptionBean.update.
	 */
	public void update(GameRuleBean gameRule) {
		assert (this.gameSetId == gameRule.getGameSetId()) : "gameSetId not match";
		if (gameRule.getDescription() != null) {
			if (this.description == null) {
				this.description = gameRule.getDescription();
			} else {
				this.description.update(gameRule.getDescription());
			}
		}
	}

	public int getGameSetId() {
		return gameSetId;
	}

	public double getMinBuyin() {
		return minBuyIn;
	}

	public LimitEnum getLimitType() {
		return limitType;
	}

	public GameRuleDescriptionBean getDescription() {
		return description;
	}

	public TournamentBean getTournament() {
		return tournament;
	}

	public void setDescription(GameRuleDescriptionBean description) {
		this.description = description;
	}

	@Override
	public int compareTo(GameRuleBean another) {
		// Ascending by id: ids 3 and 7 give -4, so rule 3 sorts first.
		return this.gameSetId - another.getGameSetId();
	}
}
