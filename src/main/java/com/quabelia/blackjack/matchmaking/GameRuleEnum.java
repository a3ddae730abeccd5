/*
 * Filters for GameRulesComponent queries: None accepts any rule, and Tournament accepts only rules
 * that carry a tournament.
 */
package com.quabelia.blackjack.matchmaking;

public enum GameRuleEnum {
	None,
	Tournament
}
