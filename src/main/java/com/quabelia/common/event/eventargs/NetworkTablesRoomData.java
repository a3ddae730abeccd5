/*
 * Describes one room in a table listing: its id, a seed value, two join flags and the players
 * seated there. Ints start at -1 and both flags at false, so a room whose setters never ran
 * reports that nobody can join. setPlayers stores the caller's list itself.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkTablesRoomData {

    /**
     * Starts as an empty list, so getPlayers returns null only if setPlayers was passed null.
     */
    private List<NetworkTablesRoomPlayerData> players = new ArrayList<NetworkTablesRoomPlayerData>();

    private int roomId = -1;
    private int seed = -1;
    private boolean canJoinPlayer = false;
    private boolean canJoinSpectator = false;


    public int getRoomId() {
        return roomId;
    }

    // return mutable;
    public List<NetworkTablesRoomPlayerData> getPlayers() {
        return players;
    }

    public boolean isCanJoinPlayer() {
        return canJoinPlayer;
    }

    public boolean isCanJoinSpectator() {
        return canJoinSpectator;
    }

    public int getSeed() {
        return seed;
    }


    public void setRoomId( int roomId ) {
        this.roomId = roomId;
    }

    public void setPlayers( List<NetworkTablesRoomPlayerData> players ) {
        this.players = players;
    }

    public void setCanJoinPlayer( boolean canJoinPlayer ) {
        this.canJoinPlayer = canJoinPlayer;
    }

    public void setCanJoinSpectator( boolean canJoinSpectator ) {
        this.canJoinSpectator = canJoinSpectator;
    }

    public void setSeed( int seed ) {
        this.seed = seed;
    }
}
