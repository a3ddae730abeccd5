/*
 * Describes a server disconnect: a reason plus the room and game set ids involved, each filled by
 * its own setter after construction.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkServerDisconnectedArgs extends NetworkEventArgs {
    /**
     * Defaults to NoReason, so the reason is not null even when it is never set.
     */
    private NetworkEnums.PlayerDisconnectReason disconnectReason = NetworkEnums.PlayerDisconnectReason.NoReason;
    /**
     * Both ids stay -1 unless their setters are called.
     */
    private int roomId = -1;
    private int gameSetId = -1;

    public NetworkEnums.PlayerDisconnectReason getDisconnectReason() {
        return disconnectReason;
    }

    public void setDisconnectReason(NetworkEnums.PlayerDisconnectReason disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public void setGameSetId(int gameSetId) {
        this.gameSetId = gameSetId;
    }
}
