/*
 * Matchmaking event data telling whether a hand can be started now, together with the int host
 * value sent with it. Both values are fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingOnCanStartHandStatusChangedArgs extends MatchmakingEventArgs {
    private final boolean canStart;
    private final int host;

    public MatchmakingOnCanStartHandStatusChangedArgs(boolean canStart, int host) {
        this.canStart = canStart;
        this.host = host;
    }

    public boolean isCanStart() {
        return canStart;
    }

    public int getHost() {
        return host;
    }
}
