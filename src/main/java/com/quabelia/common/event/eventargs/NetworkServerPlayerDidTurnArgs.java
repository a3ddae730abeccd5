/*
 * Gameplay data after a player's turn: the game stage and any change of betting round, both set
 * after construction.
 */
package com.quabelia.common.event.eventargs;

public class NetworkServerPlayerDidTurnArgs extends NetworkGameplayArgs {
    /**
     * Has no initializer, so it defaults to 0 rather than the -1 used by similar fields.
     */
    private int gameStage;
    /**
     * Null unless setChangedBettingRound is called.
     */
    private ChangedBettingRound changedBettingRound = null;

    public ChangedBettingRound getChangedBettingRound() {
        return changedBettingRound;
    }

    public void setChangedBettingRound(ChangedBettingRound changedBettingRound) {
        this.changedBettingRound = changedBettingRound;
    }

    public int getGameStage() {
        return gameStage;
    }

    public void setGameStage(int gameStage) {
        this.gameStage = gameStage;
    }
}
