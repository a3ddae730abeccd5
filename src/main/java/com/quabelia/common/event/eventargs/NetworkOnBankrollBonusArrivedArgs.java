/*
 * Event data holding a bankroll amount, which is -1 until setBankroll runs.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnBankrollBonusArrivedArgs extends EventArgs {
    private double bankroll = -1;

    public double getBankroll() {
        return bankroll;
    }

    public void setBankroll(double bankroll) {
        this.bankroll = bankroll;
    }
}
