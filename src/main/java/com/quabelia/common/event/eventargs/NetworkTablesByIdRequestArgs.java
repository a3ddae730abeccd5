/*
 * Request message listing table ids; the list is final and starts empty, so ids are added through
 * the list that getTables returns.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkTablesByIdRequestArgs extends NetworkMessageArgs {

	private final List<Integer> tables = new ArrayList<Integer>();

    public NetworkTablesByIdRequestArgs() {
        super();
    }

	public List<Integer> getTables() {
		return tables;
	}
}
