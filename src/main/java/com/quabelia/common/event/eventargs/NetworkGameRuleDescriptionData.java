/*
 * Mutable holder for one game rule description: whether it can be played, the minimum buy-in, the
 * game set id and the player count. Before any setter runs, the values are false, 0, -1 and -1.
 */
package com.quabelia.common.event.eventargs;

public class NetworkGameRuleDescriptionData {
    private boolean canPlay = false;
    private double minBuyIn = 0;
    private int gameSetId = -1;
    private int playerCount = -1;

    public boolean isCanPlay() {
        return canPlay;
    }

    public double getMinBuyin() {
        return minBuyIn;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setMinBuyin(double minBuyin) {
        this.minBuyIn = minBuyin;
    }

    public void setGameSetId(int gameSetId) {
        this.gameSetId = gameSetId;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }
}
