/*
 * Event data for a made connection, carrying the logining flag given at construction.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnConnectedArgs extends EventArgs {
    private final boolean logining;

    public NetworkOnConnectedArgs(boolean logining) {
        this.logining = logining;
    }

    public boolean isLogining() {
        return logining;
    }
}
