package com.quabelia.multinet.core.ws.data;

import org.json.JSONObject;

/**
 * Stand-in for the online SDK's buddy-list item, read from a replies-file object whose keys are
 * the getters' names without "get" (friendUserId, friendUserNickName, ...); a missing key gives
 * null.
 */
public class MNWSBuddyListItem {
	private final JSONObject item;

	public MNWSBuddyListItem(JSONObject item) {
		this.item = item;
	}

	public Long getFriendUserId() {
		return item.has("friendUserId") ? Long.valueOf(item.optLong("friendUserId")) : null;
	}

	public String getFriendUserNickName() {
		return item.optString("friendUserNickName", null);
	}

	public String getFriendInGameName() {
		return item.optString("friendInGameName", null);
	}

	public String getFriendUserAvatarUrl() {
		return item.optString("friendUserAvatarUrl", null);
	}

	public Boolean getFriendUserOnlineNow() {
		return item.has("friendUserOnlineNow") ? Boolean.valueOf(item.optBoolean("friendUserOnlineNow")) : null;
	}

	public Integer getFriendInRoomSfid() {
		return item.has("friendInRoomSfid") ? Integer.valueOf(item.optInt("friendInRoomSfid")) : null;
	}
}
