/*
 * Marks a rebuy by one person and holds only the inherited person id.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerDidRebuyArgs extends LogicPersonArgs {
    public LogicPlayerDidRebuyArgs(long personId) {
        super(personId);
    }
}
