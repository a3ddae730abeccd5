/*
 * Common base type for network message data; it adds no fields.
 */
package com.quabelia.common.event.eventargs;

public class NetworkMessageArgs extends EventArgs {
}
