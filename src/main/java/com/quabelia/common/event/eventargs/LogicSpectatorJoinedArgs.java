/*
 * Event data naming, by person id, a spectator who joined.
 */
package com.quabelia.common.event.eventargs;

public class LogicSpectatorJoinedArgs extends LogicPersonArgs {
    public LogicSpectatorJoinedArgs(long personId) {
        super(personId);
    }
}
