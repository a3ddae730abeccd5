/*
 * Matchmaking event data with one fixed flag telling whether a game can be resumed.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingResumeGameArgs extends MatchmakingEventArgs {
    private final boolean canResume;

    public MatchmakingResumeGameArgs(boolean canResume) {
        this.canResume = canResume;
    }

    public boolean isCanResume() {
        return canResume;
    }
}
