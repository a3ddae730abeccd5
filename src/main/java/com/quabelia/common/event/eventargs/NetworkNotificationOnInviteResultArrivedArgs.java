/*
 * Event data for arrived invite results: a list of per-user NetworkNotificationInviteResultData
 * plus one overall NetworkOperationResult. The list starts empty and opResult starts as NoError.
 * setResult stores the caller's list itself rather than a copy.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

import java.util.ArrayList;
import java.util.List;

public class NetworkNotificationOnInviteResultArrivedArgs extends EventArgs {
    private List<NetworkNotificationInviteResultData> result = new ArrayList<>();
    private NetworkEnums.NetworkOperationResult opResult = NetworkEnums.NetworkOperationResult.NoError;

    public List<NetworkNotificationInviteResultData> getResult() {
        return result;
    }

    public NetworkEnums.NetworkOperationResult getOpResult() {
        return opResult;
    }

    public void setResult(List<NetworkNotificationInviteResultData> result) {
        this.result = result;
    }

    public void setOpResult(NetworkEnums.NetworkOperationResult opResult) {
        this.opResult = opResult;
    }
}
