/*
 * Immutable event data holding a number of winners, fixed at construction and read through
 * getWinnerscount.
 */
package com.quabelia.common.event.eventargs;

public class LogicWinnersCountArgs extends EventArgs {
    private final int winnersCount;

    public LogicWinnersCountArgs(int count) {
        this.winnersCount = count;
    }

    public int getWinnerscount() {
        return winnersCount;
    }
}
