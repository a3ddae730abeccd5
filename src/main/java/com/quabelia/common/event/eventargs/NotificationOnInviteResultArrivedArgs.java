/*
 * Notification of invite results: one entry per invited person plus an overall operation result.
 * The constructor copies the given entries into its own final list, so later changes to the
 * caller's list do not reach this event.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

import java.util.ArrayList;
import java.util.List;

public class NotificationOnInviteResultArrivedArgs extends NotificationEventArgs {
    private final List<NotificationPersonInviteResultData> invited = new ArrayList<NotificationPersonInviteResultData>();
    private final NetworkEnums.NetworkOperationResult result;

    public NotificationOnInviteResultArrivedArgs( List<NotificationPersonInviteResultData> invited_, NetworkEnums.NetworkOperationResult result_ ) {
        super();
        // A null list here makes addAll throw NullPointerException.
        this.invited.addAll( invited_ );
        this.result = result_;
    }

    // mutable return!!!
    public List<NotificationPersonInviteResultData> getInvited() {
        return invited;
    }

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }
}
