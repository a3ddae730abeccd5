/*
 * Event with no data; its type alone signals that social persons are updating.
 */
package com.quabelia.common.event.eventargs;

public class OnSocialPersonsUpdatingArgs extends EventArgs {

}
