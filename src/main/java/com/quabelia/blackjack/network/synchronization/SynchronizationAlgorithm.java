/*
 * Runs one synchronization round. beginSynchronization marks the round pending, subscribes
 * onSyncDataArrived to the server-sync-data event and sends a sync request. The round ends when
 * that data arrives or when breakSynchronization is called; either way the status returns to Idle
 * and the object unsubscribes. isSynchronizationPending reports whether a round is under way.
 */
package com.quabelia.blackjack.network.synchronization;

import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkMessageSyncRequestArgs;
import com.quabelia.common.event.eventargs.NetworkServerSyncDataArrivedArgs;

public class SynchronizationAlgorithm {

	private SyncStatusEnum status;


	public SynchronizationAlgorithm( SynchronizationHelper helper )
	{
		this.status = SyncStatusEnum.Idle;
	}

	public void subscribeToEvents()
	{
		// The string names the handler method onSyncDataArrived below.
		EventComponent.getInstance().subscribe( NetworkEvents.SERVER_SYNC_DATA_ARRIVED, this, "onSyncDataArrived");
	}

	public void unsubscribeFromEvents()
	{
		EventComponent.getInstance().unsubscribe( this );
	}

	public void beginSynchronization()
	{
		status = SyncStatusEnum.Synching;

		// Subscribing before the request goes out means the handler is already in place for the
		// reply.
		subscribeToEvents();

		NetworkMessageSyncRequestArgs args = new NetworkMessageSyncRequestArgs();

		MessagingComponent.getInstance().sendEvent( NetworkEvents.SYNC_REQUEST, args);
	}

	public void breakSynchronization()
	{
		status = SyncStatusEnum.Idle;

		unsubscribeFromEvents();
	}

	public void onSyncDataArrived(NetworkServerSyncDataArrivedArgs args)
	{
		status = SyncStatusEnum.Idle;

		unsubscribeFromEvents();
	}
	
	public boolean isSynchronizationPending()
	{
		return status != SyncStatusEnum.Idle;
	}

}
