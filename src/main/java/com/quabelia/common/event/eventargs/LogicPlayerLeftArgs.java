/*
 * Reports a person leaving a seat. Besides the inherited person id, it holds the slot id and the
 * disconnect reason from NetworkEnums, all fixed at construction and exposed only through getters.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class LogicPlayerLeftArgs extends LogicPersonArgs {
    private final int slotId;
    private final NetworkEnums.PlayerDisconnectReason disconnectReason;

    public LogicPlayerLeftArgs(long personId, int slotId, NetworkEnums.PlayerDisconnectReason disconnectReason) {
        super(personId);
        this.slotId = slotId;
        this.disconnectReason = disconnectReason;
    }

    public int getSlotId() {
        return slotId;
    }

    public NetworkEnums.PlayerDisconnectReason getDisconnectReason() {
        return disconnectReason;
    }

}
