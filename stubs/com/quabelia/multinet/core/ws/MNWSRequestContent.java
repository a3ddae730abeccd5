package com.quabelia.multinet.core.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the online SDK's web-service request: the names of the blocks asked for.
 * addCurrUserLeaderboard(scope, period) asks for "currentUserLeaderboard" + scope name
 * (0 Global, 1 Local) + period name (0 AllTime, 1 Month, 2 Week).
 */
public class MNWSRequestContent {
	private static final String[] SCOPES = { "Global", "Local" };
	private static final String[] PERIODS = { "AllTime", "Month", "Week" };
	private final List<String> blocks = new ArrayList<String>();

	public String addCurrUserBuddyList() {
		return add("currentUserBuddyList");
	}

	public String addCurrUserLeaderboard(int scope, int period) {
		return add("currentUserLeaderboard" + SCOPES[scope] + PERIODS[period]);
	}

	private String add(String block) {
		blocks.add(block);
		return block;
	}

	List<String> getBlocks() {
		return blocks;
	}
}
