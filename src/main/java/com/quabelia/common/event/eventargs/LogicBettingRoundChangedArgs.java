/*
 * Empty argument type for a betting round change; it carries no data of its own.
 */
package com.quabelia.common.event.eventargs;

public class LogicBettingRoundChangedArgs extends EventArgs {
}
