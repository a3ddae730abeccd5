/*
 * Field-less event marker whose type alone signals changed table cards.
 */
package com.quabelia.common.event.eventargs;

public class LogicTableCardsChangedArgs extends EventArgs {

}
