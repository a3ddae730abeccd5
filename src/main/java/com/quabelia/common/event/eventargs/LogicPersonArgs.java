/*
 * Base for logic arguments about one person, storing that person's id immutably for every
 * subclass.
 */
package com.quabelia.common.event.eventargs;

public class LogicPersonArgs extends EventArgs {
    private final long personId;

    public LogicPersonArgs(long personId) {
        this.personId = personId;
    }

    public long getPersonId() {
        return personId;
    }
}
