/*
 * Empty base type that most event argument classes here extend, directly or through a subclass.
 */
package com.quabelia.common.event.eventargs;

public class EventArgs {

}
