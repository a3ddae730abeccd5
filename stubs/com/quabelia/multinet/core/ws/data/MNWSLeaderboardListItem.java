package com.quabelia.multinet.core.ws.data;

import org.json.JSONObject;

/**
 * Stand-in for the online SDK's leaderboard item, read from a replies-file object whose keys are
 * the getters' names without "get" (userId, userNickName, ...); a missing key gives null.
 */
public class MNWSLeaderboardListItem {
	private final JSONObject item;

	public MNWSLeaderboardListItem(JSONObject item) {
		this.item = item;
	}

	public Long getUserId() {
		return item.has("userId") ? Long.valueOf(item.optLong("userId")) : null;
	}

	public String getUserNickName() {
		return item.optString("userNickName", null);
	}

	public String getUserLocale() {
		return item.optString("userLocale", null);
	}

	public String getUserAvatarUrl() {
		return item.optString("userAvatarUrl", null);
	}

	public Boolean getUserOnlineNow() {
		return item.has("userOnlineNow") ? Boolean.valueOf(item.optBoolean("userOnlineNow")) : null;
	}

	public Integer getGameId() {
		return item.has("gameId") ? Integer.valueOf(item.optInt("gameId")) : null;
	}

	public Long getOutHiScore() {
		return item.has("outHiScore") ? Long.valueOf(item.optLong("outHiScore")) : null;
	}
}
