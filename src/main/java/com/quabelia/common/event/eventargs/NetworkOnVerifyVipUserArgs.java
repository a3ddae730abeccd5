package com.quabelia.common.event.eventargs;

/**
 * The VIP flag of the local user; false until set.
 */
public class NetworkOnVerifyVipUserArgs extends EventArgs {
    private boolean result = false;

    /**
     * A message whose flag was never set reads as not VIP.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
