/*
 * Identifies the spectator in a leave event by id, which reads -1 until setSpectatorId is called.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnSpectatorLeftArgs extends EventArgs {
    private long spectatorId = -1;

    public long getSpectatorId() {
        return spectatorId;
    }

    public void setSpectatorId(long spectatorId) {
        this.spectatorId = spectatorId;
    }
}
