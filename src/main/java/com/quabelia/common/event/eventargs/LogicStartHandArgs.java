/*
 * Field-less event marker whose type alone signals a hand start.
 */
package com.quabelia.common.event.eventargs;

public class LogicStartHandArgs extends EventArgs {

}
