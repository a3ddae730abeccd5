/*
 * Network message carrying a rebuy amount as a double, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageDoRebuyArgs extends NetworkMessageArgs {
    private final double rebuy;

    public NetworkMessageDoRebuyArgs(double rebuy) {
        this.rebuy = rebuy;
    }

    public double getRebuy() {
        return rebuy;
    }
}
