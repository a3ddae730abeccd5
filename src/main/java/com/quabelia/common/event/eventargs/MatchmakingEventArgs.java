/*
 * Common base type for matchmaking event data; it adds nothing to EventArgs.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingEventArgs extends EventArgs {
}
