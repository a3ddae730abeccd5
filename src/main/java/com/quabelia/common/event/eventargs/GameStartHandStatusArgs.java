/*
 * Carries one immutable flag that tells whether a hand can start.
 */
package com.quabelia.common.event.eventargs;

public class GameStartHandStatusArgs extends GameArgs {

    private final boolean canStart;

    public GameStartHandStatusArgs(boolean canStart) {
        this.canStart = canStart;
    }

    public boolean isCanStart() {
        return canStart;
    }

}
