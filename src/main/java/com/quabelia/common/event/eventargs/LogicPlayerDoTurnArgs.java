/*
 * Carries the list of turn properties for a turn.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;

import java.util.ArrayList;
import java.util.List;

public class LogicPlayerDoTurnArgs extends EventArgs {

    private final List<TurnPropertiesBean> turns = new ArrayList<TurnPropertiesBean>();

    public LogicPlayerDoTurnArgs(List<TurnPropertiesBean> turns) {
        // Copies the given entries into this object's own list, and passing null throws
        // NullPointerException. The getter returns the internal list itself.
        this.turns.addAll(turns);
    }

    public List<TurnPropertiesBean> getTurns() {
        return this.turns;
    }
}
