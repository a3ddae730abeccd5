/*
 * Gameplay event data for a player joining: the joined player's state, seat indices for the dealer
 * and both blinds, the game stage and a flag for the local join. Every field is filled by its
 * setter after construction and read back exactly as stored.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnPlayerJoinedArgs extends NetworkGameplayArgs {
    /**
     * Null until setJoinedPlayer is called.
     */
    private NetworkServerPlayerState joinedPlayer = null;
    /**
     * The seat fields and gamestage all start at -1 and keep that value if the sender never sets
     * them.
     */
    private int dealer = -1;
    private int smallblind = -1;
    private int bigblind = -1;
    private int gamestage = -1;
    /**
     * False unless setYouJoined(true) is called.
     */
    private boolean youJoined = false;

    public boolean isYouJoined() {
        return youJoined;
    }

    public void setYouJoined(boolean isYouJoined) {
        this.youJoined = isYouJoined;
    }

    public int getDealer() {
        return dealer;
    }

    public void setDealer(int dealer) {
        this.dealer = dealer;
    }

    public int getSmallblind() {
        return smallblind;
    }

    public void setSmallblind(int smallblind) {
        this.smallblind = smallblind;
    }

    public int getBigblind() {
        return bigblind;
    }

    public void setBigblind(int bigblind) {
        this.bigblind = bigblind;
    }

    public int getGamestage() {
        return gamestage;
    }

    public void setGamestage(int gamestage) {
        this.gamestage = gamestage;
    }

    public NetworkServerPlayerState getJoinedPlayer() {
        return joinedPlayer;
    }

    public void setJoinedPlayer(NetworkServerPlayerState joinedPlayer) {
        this.joinedPlayer = joinedPlayer;
    }
}
