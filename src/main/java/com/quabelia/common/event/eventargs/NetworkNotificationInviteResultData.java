/*
 * Mutable result for one invited user. userId is -1 before setUserId runs, and the
 * NetworkOperationResult starts as NoError, so an entry whose result was never set reads as
 * NoError.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkNotificationInviteResultData {
    private int userId = -1;
    private NetworkEnums.NetworkOperationResult result = NetworkEnums.NetworkOperationResult.NoError;

    public int getUserId() {
        return userId;
    }

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setResult(NetworkEnums.NetworkOperationResult result) {
        this.result = result;
    }
}
