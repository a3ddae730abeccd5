/*
 * Describes a turn that one person made: the turn type, the stake and a fake flag. The person id
 * and the stake are final. The turn type and the fake flag can still be changed after construction
 * through setters.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;

public class LogicPlayerDidTurnArgs extends LogicPersonArgs {
    private LogicEnums.TurnType turn;
    private final double stake;
    /**
     * Starts as false, because the constructor does not set it.
     */
    private boolean fake;

    public LogicPlayerDidTurnArgs(long personId, LogicEnums.TurnType turn, double stake) {
        super(personId);
        this.turn = turn;
        this.stake = stake;
    }

    public LogicEnums.TurnType getTurn() {
        return turn;
    }

    public void setTurn(LogicEnums.TurnType turn) {
        this.turn = turn;
    }

    public double getStake() {
        return stake;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean isFake) {
        fake = isFake;
    }
}
