/*
 * Reports a card change for one person, together with the onlyCombination flag, both fixed at
 * construction.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerCardsChangedArgs extends LogicPersonArgs {

    private final boolean onlyCombination;

    public LogicPlayerCardsChangedArgs(long personId, boolean onlyCombination) {
        super(personId);
        this.onlyCombination = onlyCombination;
    }

    public boolean isOnlyCombination() {
        return onlyCombination;
    }
}
