/*
 * Notification carrying the inviting person and the table, both fixed at construction and kept as
 * the same objects rather than copies.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.logic.persons.PersonBean;

public class NotificationOnInvitedToPlayArgs extends NotificationEventArgs {

    private final PersonBean sender;
    private final GameTableBean table;

    public NotificationOnInvitedToPlayArgs( PersonBean sender, GameTableBean table ) {
        super();
        this.sender = sender;
        this.table = table;
    }

    public PersonBean getSender() {
        return sender;
    }

    public GameTableBean getTable() {
        return table;
    }
}
