/*
 * Carries a list of game rules delivered with an event; the list is created empty, never replaced,
 * and filled in place through its getter.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.matchmaking.GameRuleBean;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnGameRulesArrivedArgs extends EventArgs {
    private final List<GameRuleBean> gameRules = new ArrayList<GameRuleBean>();

    public List<GameRuleBean> getGameRules() {
        return gameRules;
    }
}
