/*
 * Marker payload with no fields of its own, so receivers rely on its type alone.
 */
package com.quabelia.common.event.eventargs;

public class RebuyCancelledArgs extends RebuyEventArgs
{
}
