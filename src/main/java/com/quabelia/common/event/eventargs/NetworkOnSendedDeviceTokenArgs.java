package com.quabelia.common.event.eventargs;

/**
 * The server's answer to a sent device token.
 */
public class NetworkOnSendedDeviceTokenArgs extends EventArgs {
    /**
     * There is no getter, so the result is stored but never read back here.
     */
    private boolean result = false;

    public void setResult(boolean result) {
        this.result = result;
    }
}
