/*
 * Names three rebuy outcomes as shared event ids: needed, completed and cancelled.
 */
package com.quabelia.common.event;

public interface RebuyEvents {
    static final EventIdBean COMPLETED     = new EventIdBean("rebuyCompleted");
    static final EventIdBean NEEDED        = new EventIdBean("rebuyNeeded");
    static final EventIdBean CANCELLED     = new EventIdBean("rebuyCancelled");
}
