/*
 * Empty common base for the payloads raised from the user interface.
 */
package com.quabelia.common.event.eventargs;

public class UIArgs extends EventArgs
{

}
