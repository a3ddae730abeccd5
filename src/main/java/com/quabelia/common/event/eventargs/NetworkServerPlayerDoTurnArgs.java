/*
 * Gameplay data for a turn to be taken, holding an optional betting-round change that is null
 * until set.
 */
package com.quabelia.common.event.eventargs;

public class NetworkServerPlayerDoTurnArgs extends NetworkGameplayArgs{
    private ChangedBettingRound changedBettingRound = null;

    public ChangedBettingRound getChangedBettingRound() {
        return changedBettingRound;
    }

    public void setChangedBettingRound(ChangedBettingRound changedBettingRound) {
        this.changedBettingRound = changedBettingRound;
    }
}
