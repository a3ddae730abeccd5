/*
 * Network message for joining the current table, with a buy-in, a spectator flag, a force-join
 * flag and a slot, all fixed at construction. Unlike the other join messages, it names a slot and
 * carries no game set or seed.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageJoinCurrentTableArgs extends NetworkMessageArgs {
    private final double buyin;
    private final boolean spectator;
    private final boolean forceJoin;
    private final int slot;

    public NetworkMessageJoinCurrentTableArgs(double buyin, boolean isSpectator, boolean forceJoin, int slot) {
        this.buyin = buyin;
        spectator = isSpectator;
        this.forceJoin = forceJoin;
        this.slot = slot;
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

    public int getSlot() {
        return slot;
    }
}
