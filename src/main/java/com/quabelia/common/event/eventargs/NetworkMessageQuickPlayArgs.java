/*
 * Field-less network message whose type alone requests quick play.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageQuickPlayArgs extends NetworkMessageArgs {
}
