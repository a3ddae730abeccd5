/*
 * Marker payload with no fields, so only its type carries meaning.
 */
package com.quabelia.common.event.eventargs;

public class WaitEventArgs extends EventArgs
{
}
