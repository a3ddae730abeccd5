/*
 * Event holding tables loaded by id in its own final list. The single-table constructor adds that
 * table, null included. The list constructor copies every element, so later changes to the
 * caller's list do not show here.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GameTableBean;

import java.util.ArrayList;
import java.util.List;

public class OnTablesByIdLoadedArgs extends EventArgs {
	private final List<GameTableBean> tables = new ArrayList<GameTableBean>();

	public OnTablesByIdLoadedArgs(GameTableBean table) {
		super();
		tables.add(table);
	}

	public OnTablesByIdLoadedArgs(List<GameTableBean> tables) {
		super();
		this.tables.addAll(tables);
	}

	public List<GameTableBean> getTables() {
		return tables;
	}
}
