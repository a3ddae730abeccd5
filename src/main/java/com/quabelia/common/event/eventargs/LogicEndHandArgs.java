/*
 * Empty argument type for the end of a hand, carrying no data.
 */
package com.quabelia.common.event.eventargs;

public class LogicEndHandArgs extends EventArgs {
}
