package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

/**
 * A player left the table; place and prize are the tournament result. Until set, playerId and
 * place are -1, prize is 0 and the reason is NotDisconnected.
 */
public class NetworkOnPlayerLeftArgs extends NetworkGameplayArgs {
    /**
     * The id is an int here. The default -1 finds a player only if one has that id.
     */
    private int playerId = -1;
    /**
     * The controller records a place only when it is above 0, so the default -1 and 0 add nothing
     * to the tournament summary.
     */
    private int place = -1;
    private double prize = 0;
    /**
     * The controller passes the reason on to PLAYER_LEFT unchanged.
     */
    private NetworkEnums.PlayerDisconnectReason reason = NetworkEnums.PlayerDisconnectReason.NotDisconnected;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public double getPrize() {
        return prize;
    }

    public void setPrize(double prize) {
        this.prize = prize;
    }

    public NetworkEnums.PlayerDisconnectReason getReason() {
        return reason;
    }

    public void setReason(NetworkEnums.PlayerDisconnectReason reason) {
        this.reason = reason;
    }
}
