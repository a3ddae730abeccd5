package com.quabelia.blackjack.network.synchronization;

import com.quabelia.common.utils.PLog;

/**
 * Singleton that watches incoming message numbers during a game and holds the current sync
 * algorithm.
 */
public final class SynchronizationComponent
{
	// +-------------------------------------------------------------------+
	// The Singleton Instance

	/** The instance. */
	private static final SynchronizationComponent INSTANCE = new SynchronizationComponent();

	/**
	 * Gets the single instance of this component.
	 * 
	 * @return single instance of SynchronizationComponent
	 */
	public static SynchronizationComponent getInstance()
	{
	  return INSTANCE;
	}

	/**
	 * -1 marks "no message seen yet"; a real message numbered -1 would be treated the same way.
	 */
	private static long defaultMessageId = -1;

	private long sequenceStamp = defaultMessageId;

	private SynchronizationAlgorithm syncAlgorithm;
	
	private boolean needToSync;
	
	private boolean gameBegined;

	private SynchronizationComponent()
	{
	}


	/**
	 * Records the number of an incoming message; a number lower than the last one marks that a resync is needed.
	 */
	public void messageReceived( long messageNumber )
	{

		// Numbers are ignored outside a game and while a sync is outstanding, so replies during a
		// sync do not move the stamp.
		if ( !gameBegined || isSynchronizationPending() )
			return;

		// The first number after a reset only seeds the stamp and never flags a sync.
		if ( sequenceStamp == defaultMessageId )
			sequenceStamp = messageNumber;
		else
		{
			// Only a drop flags a sync; an equal or higher number clears the flag again. For
			// example, stamp 10 then 7 sets it, and 7 then 8 clears it.
			needToSync = sequenceStamp > messageNumber;

			sequenceStamp = messageNumber;
		}
	}

	public boolean isNeedToSync()
	{
		return needToSync;
	}
	
	public void beginSynchronization()
	{
		PLog.d("SynchronizationComponent", "begin synchronization");

		// Both begin and break do nothing outside a game, because the algorithm is null then.
		if ( syncAlgorithm != null )
			syncAlgorithm.beginSynchronization();

	}

	public void breakSynchronization()
	{
		PLog.d("SynchronizationComponent", "break synchronization");
		
		if ( syncAlgorithm != null )
			syncAlgorithm.breakSynchronization();
	}

	public void beginGame(SynchronizationHelper helper)
	{
		// A second call during a game keeps the existing algorithm and stamp, and the new helper
		// is ignored.
		if ( !gameBegined )
		{
			gameBegined = true;
			sequenceStamp = defaultMessageId;

			syncAlgorithm = new SynchronizationAlgorithm( helper );
		}

	}

	public void endGame()
	{
		gameBegined = false;
		// A pending sync is broken off, so its algorithm leaves the event component.
		breakSynchronization();
		// Leaves sequenceStamp and needToSync as they are; reset clears those.
		syncAlgorithm = null;
	}

	public void reset()
	{
		sequenceStamp = defaultMessageId;
		gameBegined = false;
		needToSync = false;
	}
	
	public boolean isSynchronizationPending()
	{
		return syncAlgorithm == null ? false : syncAlgorithm.isSynchronizationPending();
	}
	

	public long getSequenceStamp()
	{
		return sequenceStamp;
	}
}
