package com.quabelia.common.event.eventargs;

/**
 * One seat of a room in the tables list: 0 is an empty seat, a negative id an AI, a positive id a
 * user.
 */
public class NetworkTablesRoomPlayerData {
    /**
     * The default 0 reads as an empty seat. The name stays null until set.
     */
    private long playerId = 0;
    private String name = null;

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
