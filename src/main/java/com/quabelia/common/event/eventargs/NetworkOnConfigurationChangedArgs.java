/*
 * Event data naming a NetworkConfigurationType. It starts as None, so a reader sees None unless
 * setConfigurations was called.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkOnConfigurationChangedArgs extends EventArgs {
    private NetworkEnums.NetworkConfigurationType configurations = NetworkEnums.NetworkConfigurationType.None;

    public NetworkEnums.NetworkConfigurationType getConfigurations() {
        return configurations;
    }

    public void setConfigurations(NetworkEnums.NetworkConfigurationType configurations) {
        this.configurations = configurations;
    }
}
