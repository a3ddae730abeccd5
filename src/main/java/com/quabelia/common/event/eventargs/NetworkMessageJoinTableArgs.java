/*
 * Network message for joining a table of a given game set, with a buy-in, a spectator flag and a
 * force-join flag, all fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageJoinTableArgs extends NetworkMessageArgs {
    /**
     * seed is the only mutable field. It stays 0 unless setSeed is called before the message is
     * read.
     */
    private int seed = 0;
    private final int gameSetId;
    private final double buyin;
    private final boolean spectator;
    private final boolean forceJoin;

    public NetworkMessageJoinTableArgs(int gameSetId, double buyIn, boolean isSpectator, boolean forceJoin) {
        this.gameSetId = gameSetId;
        buyin = buyIn;
        spectator = isSpectator;
        this.forceJoin = forceJoin;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public double getBuyin() {
        return buyin;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public boolean isForceJoin() {
        return forceJoin;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }
}
