/*
 * Event with no data; its type alone signals that social persons changed.
 */
package com.quabelia.common.event.eventargs;

public class OnSocialPersonsChangedArgs extends EventArgs {

}
