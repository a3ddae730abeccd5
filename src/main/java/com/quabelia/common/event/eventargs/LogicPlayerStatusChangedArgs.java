/*
 * Marks a status change for one person and carries only the person id.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerStatusChangedArgs extends LogicPersonArgs {
    public LogicPlayerStatusChangedArgs(long personId) {
        super(personId);
    }
}
