/*
 * Reports the new pot amount for one person, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerPotChangedArgs extends LogicPersonArgs {
    private final double pot;

    public LogicPlayerPotChangedArgs(long personId, double pot) {
        super(personId);
        this.pot = pot;
    }

    public double getPot() {
        return pot;
    }
}
