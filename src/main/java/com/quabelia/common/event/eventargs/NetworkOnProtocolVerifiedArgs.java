/*
 * Records the outcome of a protocol check as one operation result, which reads NoError until
 * setResult replaces it.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkOnProtocolVerifiedArgs extends EventArgs {
    private NetworkEnums.NetworkOperationResult result = NetworkEnums.NetworkOperationResult.NoError;

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

    public void setResult(NetworkEnums.NetworkOperationResult result) {
        this.result = result;
    }
}
