/*
 * Network message for a turn, holding a TurnType and a stake that are both fixed at construction.
 * Nothing here ties the stake value to the turn type.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;

public class NetworkMessageDoTurnArgs extends NetworkMessageArgs {
    private final double stake;
    private final LogicEnums.TurnType turn;

    public NetworkMessageDoTurnArgs(double stake, LogicEnums.TurnType turn) {
        this.stake = stake;
        this.turn = turn;
    }

    public double getStake() {
        return stake;
    }

    public LogicEnums.TurnType getTurn() {
        return turn;
    }
}
