/*
 * The two states of a sync round: Idle, or waiting for server sync data.
 */
package com.quabelia.blackjack.network.synchronization;

public enum SyncStatusEnum { Idle, Synching }
