/*
 * Field-less network message whose type alone requests the game rules.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageRequestGameRulesArgs extends NetworkMessageArgs {

}
