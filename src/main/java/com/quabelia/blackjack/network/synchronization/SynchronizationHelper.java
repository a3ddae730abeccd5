/*
 * Pairs a poker state bean with an entry point that takes server sync data packets;
 * SynchronizationAlgorithm receives one in its constructor.
 */
package com.quabelia.blackjack.network.synchronization;

import com.quabelia.blackjack.logic.gameplay.PokerStateBean;
import com.quabelia.common.event.eventargs.NetworkServerSyncDataArrivedArgs;

public class SynchronizationHelper
{

	public SynchronizationHelper(PokerStateBean modelStateBean)
	{
	}

	public void applySyncData( NetworkServerSyncDataArrivedArgs statePacket )
	{
	}

	
}
