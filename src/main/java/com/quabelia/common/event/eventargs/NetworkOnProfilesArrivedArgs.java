/*
 * Holds profile data received for an event together with an operation result that starts as
 * NoError. The profile list is final and never null, and the getter returns the list itself, so
 * entries are added in place rather than passed in.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnProfilesArrivedArgs extends EventArgs {
    private final List<NetworkProfileData> profiles = new ArrayList<NetworkProfileData>();
    private NetworkEnums.NetworkOperationResult result = NetworkEnums.NetworkOperationResult.NoError;

    public List<NetworkProfileData> getProfiles() {
        return profiles;
    }

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

    public void setResult(NetworkEnums.NetworkOperationResult result) {
        this.result = result;
    }
}
