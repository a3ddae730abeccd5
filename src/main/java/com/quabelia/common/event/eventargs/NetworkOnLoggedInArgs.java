package com.quabelia.common.event.eventargs;

/**
 * Immutable: the logged-in user's id and name, fixed at construction.
 */
public class NetworkOnLoggedInArgs extends EventArgs {
    private final long personId;
    private final String name;

    /**
     * There are no setters. The name is stored as given, null included.
     */
    public NetworkOnLoggedInArgs(long personId, String name) {
        this.personId = personId;
        this.name = name;
    }

    public long getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }
}
