/*
 * Event data naming, by person id, a spectator who left.
 */
package com.quabelia.common.event.eventargs;

public class LogicSpectatorLeftArgs extends LogicPersonArgs {
    public LogicSpectatorLeftArgs(long personId) {
        super(personId);
    }
}
