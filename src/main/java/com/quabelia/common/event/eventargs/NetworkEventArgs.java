/*
 * Base type for network event data. sequenceStamp starts at -1 until setSequenceStamp assigns a
 * value.
 */
package com.quabelia.common.event.eventargs;

public class NetworkEventArgs extends EventArgs {
    private long sequenceStamp = -1;

    public long getSequenceStamp() {
        return sequenceStamp;
    }

    public void setSequenceStamp(long sequenceStamp) {
        this.sequenceStamp = sequenceStamp;
    }
}
