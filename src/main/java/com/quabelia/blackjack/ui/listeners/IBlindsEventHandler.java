/*
 * Callback interface that hands implementers a GameRuleBean through updatedBlinds.
 */
package com.quabelia.blackjack.ui.listeners;

import com.quabelia.blackjack.matchmaking.GameRuleBean;

public interface IBlindsEventHandler {
	
	public void updatedBlinds(GameRuleBean value);

}
