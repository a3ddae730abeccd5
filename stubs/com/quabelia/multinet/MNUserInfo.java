package com.quabelia.multinet;

/**
 * Stand-in for the online SDK's user info: id, room id, name, and an avatar URL on the web server
 * (web server URL + "/avatars/" + user id + ".png").
 */
public class MNUserInfo {
	public long userId;
	public int userSFId;
	public String userName;
	private final String webServerUrl;

	public MNUserInfo(long userId, int userSFId, String userName, String webServerUrl) {
		this.userId = userId;
		this.userSFId = userSFId;
		this.userName = userName;
		this.webServerUrl = webServerUrl;
	}

	public String getAvatarUrl() {
		return webServerUrl + "/avatars/" + userId + ".png";
	}
}
