/*
 * Event data whose final list of rule descriptions starts empty. It is filled through the getter,
 * since there is no setter.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnGameRuleDescriptionsArrivedArgs extends EventArgs {
    private final List<NetworkGameRuleDescriptionData> ruleDescriptions = new ArrayList<>();

    public List<NetworkGameRuleDescriptionData> getGameRuleDescriptions() {
        return ruleDescriptions;
    }
}
