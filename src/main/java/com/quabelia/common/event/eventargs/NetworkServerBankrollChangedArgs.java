/*
 * Immutable notice of a new bankroll value, set once in the constructor and read back unchanged.
 */
package com.quabelia.common.event.eventargs;

public class NetworkServerBankrollChangedArgs extends EventArgs {

    private final double bankroll;

    public NetworkServerBankrollChangedArgs(double bankroll) {
        this.bankroll = bankroll;
    }

    public double getBankroll() {
        return bankroll;
    }
}
