/*
 * Request message naming one table by its int id, which is fixed at construction and cannot
 * change.
 */
package com.quabelia.common.event.eventargs;

public class NetworkTableByIdRequestArgs extends NetworkMessageArgs {

	private final int tableId;

	public NetworkTableByIdRequestArgs( int tableId ) {
		super();
		this.tableId = tableId;
	}

	public int getTableId() {
		return tableId;
	}
}
