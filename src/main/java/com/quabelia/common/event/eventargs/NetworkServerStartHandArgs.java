/*
 * Carries the seats for a new hand on top of NetworkGameplayArgs: dealer, small blind, big blind
 * and game stage as ints. Each starts at -1 until its setter runs, so -1 means the value was never
 * set.
 */
package com.quabelia.common.event.eventargs;

public class NetworkServerStartHandArgs extends NetworkGameplayArgs {
    private int dealer = -1;
    private int smallblind = -1;
    private int bigblind = -1;
    private int gamestage = -1;


    public int getDealer() {
        return dealer;
    }

    public void setDealer( int dealer ) {
        this.dealer = dealer;
    }

    public int getSmallblind() {
        return smallblind;
    }

    public void setSmallblind( int smallblind ) {
        this.smallblind = smallblind;
    }

    public int getBigblind() {
        return bigblind;
    }

    public void setBigblind( int bigblind ) {
        this.bigblind = bigblind;
    }

    public int getGamestage() {
        return gamestage;
    }

    public void setGamestage( int gamestage ) {
        this.gamestage = gamestage;
    }
}
