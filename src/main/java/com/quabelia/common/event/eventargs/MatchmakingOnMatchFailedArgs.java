/*
 * Field-less matchmaking event whose type alone reports a failed match.
 */
package com.quabelia.common.event.eventargs;

public class MatchmakingOnMatchFailedArgs extends MatchmakingEventArgs {

}
