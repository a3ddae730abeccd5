/*
 * Field-less event marker whose type alone signals a changed table pot.
 */
package com.quabelia.common.event.eventargs;

public class LogicTablePotChangedArgs extends EventArgs {

}
