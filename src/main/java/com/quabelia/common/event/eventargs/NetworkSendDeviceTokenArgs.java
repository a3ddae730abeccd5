/*
 * Carries a device token string fixed at construction; the constructor stores whatever it is
 * given, null included.
 */
package com.quabelia.common.event.eventargs;

public class NetworkSendDeviceTokenArgs extends NetworkMessageArgs {
    private final String deviceToken;

    public NetworkSendDeviceTokenArgs(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
