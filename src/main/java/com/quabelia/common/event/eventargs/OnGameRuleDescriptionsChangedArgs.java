/*
 * Event with no data; its type alone tells listeners that game rule descriptions changed.
 */
package com.quabelia.common.event.eventargs;

public class OnGameRuleDescriptionsChangedArgs extends EventArgs {

}
