/*
 * Pairs one invited person with that person's operation result; a list of these makes up
 * NotificationOnInviteResultArrivedArgs. Both fields are final, so each entry stays fixed once
 * created.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.network.NetworkEnums;

public class NotificationPersonInviteResultData {
    private final PersonBean person;
    private final NetworkEnums.NetworkOperationResult result;

    public NotificationPersonInviteResultData( PersonBean person, NetworkEnums.NetworkOperationResult result ) {
        super();
        this.person = person;
        this.result = result;
    }

    public PersonBean getPerson() {
        return person;
    }

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

}
