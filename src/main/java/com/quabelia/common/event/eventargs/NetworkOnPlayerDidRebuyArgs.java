/*
 * Mutable holder for one player's rebuy; the player id starts at -1 and the amount at 0 until the
 * setters fill them.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnPlayerDidRebuyArgs extends EventArgs {
    private long playerId = -1;
    private double rebuy = 0;

    public long getPlayerId() {
        return playerId;
    }

    public double getRebuy() {
        return rebuy;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setRebuy(double rebuy) {
        this.rebuy = rebuy;
    }
}
