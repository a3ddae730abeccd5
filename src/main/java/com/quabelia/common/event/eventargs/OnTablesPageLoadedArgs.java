/*
 * Event carrying the number of the table page that was loaded, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class OnTablesPageLoadedArgs extends EventArgs {
	private final int page;

	public OnTablesPageLoadedArgs(int page) {
		super();
		this.page = page;
	}

	public int getPage() {
		return page;
	}
}
