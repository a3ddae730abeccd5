/*
 * Immutable record of a logout, holding the bySelf and protocolValid flags, both fixed at
 * construction with no setters.
 */
package com.quabelia.common.event.eventargs;

public class GameLoggedOutArgs extends GameArgs {
    private final boolean bySelf;
    private final boolean protocolValid;

    public GameLoggedOutArgs(boolean bySelf, boolean protocolValid) {
        this.bySelf = bySelf;
        this.protocolValid = protocolValid;
    }

    public boolean isBySelf() {
        return bySelf;
    }

    public boolean isProtocolValid() {
        return protocolValid;
    }
}
