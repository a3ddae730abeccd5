/*
 * Empty common base for the rebuy payloads, so receivers can group them by type.
 */
package com.quabelia.common.event.eventargs;

public class RebuyEventArgs extends EventArgs
{
}
