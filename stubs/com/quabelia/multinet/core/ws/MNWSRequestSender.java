package com.quabelia.multinet.core.ws;

import com.quabelia.multinet.core.MNSession;
import com.quabelia.multinet.core.StandInServer;
import com.quabelia.multinet.core.ws.data.MNWSBuddyListItem;
import com.quabelia.multinet.core.ws.data.MNWSLeaderboardListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online SDK's web-service sender: each block asked for is answered, on the
 * stand-in server's thread, with the items the replies file lists under "webServices" and the
 * block's name (none listed: an empty list). A session with no user logged in gets an error.
 */
public class MNWSRequestSender {
	private final MNSession session;

	public MNWSRequestSender(MNSession session) {
		this.session = session;
	}

	public void sendWSRequestAuthorized(final MNWSRequestContent content, final IMNWSRequestEventHandler handler) {
		StandInServer.post(new Runnable() {
			@Override
			public void run() {
				if (!session.isUserLoggedIn()) {
					handler.onRequestError(new MNWSRequestError("No user logged in"));
					return;
				}
				JSONObject services = (JSONObject) StandInServer.section("webServices");
				Map<String, List<Object>> blocks = new HashMap<String, List<Object>>();
				for (String block : content.getBlocks()) {
					JSONArray items = (services == null) ? null : services.optJSONArray(block);
					List<Object> list = new ArrayList<Object>();
					for (int i = 0; items != null && i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						list.add(block.equals("currentUserBuddyList") ? new MNWSBuddyListItem(item) : new MNWSLeaderboardListItem(item));
					}
					blocks.put(block, list);
				}
				handler.onRequestCompleted(new MNWSResponse(blocks));
			}
		});
	}
}
