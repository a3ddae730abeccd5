package com.quabelia.common.event.eventargs;

/**
 * The server's answer to a rebuy request; false until set.
 */
public class NetworkServerRebuyArgs extends NetworkGameplayArgs {
    /**
     * A message whose flag was never set reads as a failed rebuy.
     */
    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
