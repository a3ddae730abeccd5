package com.quabelia.common.event.eventargs;

/**
 * Whether the host may start a hand; host is -1 until set.
 */
public class NetworkOnCanStartHandStatusChangedArgs extends EventArgs {
    private boolean canStart = false;
    /**
     * An unset message reads as "cannot start" with host -1.
     */
    private int host = -1;

    public boolean isCanStart() {
        return canStart;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }
}
