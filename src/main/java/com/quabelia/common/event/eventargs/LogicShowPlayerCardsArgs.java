/*
 * Carries, for one person, a flag fixed at construction that says whether that person's cards are
 * shown.
 */
package com.quabelia.common.event.eventargs;

public class LogicShowPlayerCardsArgs extends LogicPersonArgs {
    private final boolean show;

    public LogicShowPlayerCardsArgs(long personId, boolean show) {
        super(personId);
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
