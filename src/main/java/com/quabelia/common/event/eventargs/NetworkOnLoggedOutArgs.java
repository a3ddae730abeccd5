/*
 * Immutable pair of logout flags, both fixed by the constructor and read back unchanged through
 * the two getters.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnLoggedOutArgs extends EventArgs {
    private final boolean bySelf;
    private final boolean protocolValid;

    public NetworkOnLoggedOutArgs(boolean bySelf, boolean isProtocolValid) {
        this.bySelf = bySelf;
        this.protocolValid = isProtocolValid;
    }

    public boolean isBySelf() {
        return bySelf;
    }

    public boolean isProtocolValid() {
        return protocolValid;
    }
}
