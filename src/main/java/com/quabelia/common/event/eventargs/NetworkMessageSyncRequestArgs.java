/*
 * Field-less network message whose type alone requests a sync.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageSyncRequestArgs extends NetworkMessageArgs {

}
