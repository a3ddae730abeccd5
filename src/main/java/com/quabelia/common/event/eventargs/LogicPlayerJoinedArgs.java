/*
 * Marks a person joining; its override of getPersonId only calls the inherited method.
 */
package com.quabelia.common.event.eventargs;

public class LogicPlayerJoinedArgs extends LogicPersonArgs {

    public LogicPlayerJoinedArgs(long personId) {
        super(personId);
    }

    @Override
    public long getPersonId() {
        return super.getPersonId();
    }
}
