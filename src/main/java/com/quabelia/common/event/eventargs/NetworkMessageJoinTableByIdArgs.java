/*
 * Network message for joining one table by its id within a game set, with a buy-in, a spectator
 * flag and a force-join flag fixed at construction. The constructor takes tableId before
 * gameSetId, and since both are int, swapping them still compiles.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageJoinTableByIdArgs extends NetworkMessageArgs {
    /**
     * seed is the only mutable field and stays 0 until setSeed is called.
     */
    private int seed = 0;
    private final int tableId;
    private final int gameSetId;
    private final double buyin;
    private final boolean spectator;
    private final boolean forceJoin;

    public NetworkMessageJoinTableByIdArgs(int tableId, int gameSetId, double buyIn, boolean isSpectator, boolean forceJoin) {
        this.tableId = tableId;
        this.gameSetId = gameSetId;
        buyin = buyIn;
        spectator = isSpectator;
        this.forceJoin = forceJoin;
    }

    public int getTableId() {
        return tableId;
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
