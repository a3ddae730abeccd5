/*
 * Carries the person id of a login as a value fixed once in the constructor.
 */
package com.quabelia.common.event.eventargs;

public class GameLoggedInArgs extends GameArgs {
    private final long personId;

    public GameLoggedInArgs(long personId) {
        this.personId = personId;
    }

    public long getPersonId() {
        return personId;
    }
}
