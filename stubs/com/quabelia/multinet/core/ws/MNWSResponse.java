package com.quabelia.multinet.core.ws;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online SDK's web-service response: one list of items per block asked for.
 */
public class MNWSResponse {
	private final Map<String, List<Object>> blocks;

	MNWSResponse(Map<String, List<Object>> blocks) {
		this.blocks = blocks;
	}

	public Object getDataForBlock(String block) {
		return blocks.get(block);
	}
}
