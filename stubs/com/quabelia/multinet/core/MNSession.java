package com.quabelia.multinet.core;

import android.os.Handler;
import android.os.Looper;

import com.quabelia.multinet.IMNDirectEventHandler;
import com.quabelia.multinet.MNUserInfo;

import it.gotoandplay.smartfoxclient.data.SFSObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the online SDK's session. Status 50 is online (reported when the session is ready,
 * again once a user has logged in, and when a room is left), 0 offline (logout, shutdown). The
 * user logs in through SignInView as the user the setting multinet.user names (by name or id,
 * from the replies file's "session.users"; the first one when unset). Game messages go to
 * StandInServer, whose replies come back through mnDirectDidReceiveGameMessage; a reply that
 * carries "room" puts the session in that room (-1: the room is left). Chat messages come back
 * to the session's handlers. Setting multinet.webserver is the web server URL.
 */
public class MNSession {
	public static final String USER_SETTING = "multinet.user";
	public static final String WEB_SERVER_SETTING = "multinet.webserver";
	public static final String DEFAULT_WEB_SERVER = "http://localhost:8080";
	private static final int STATUS_OFFLINE = 0;
	private static final int STATUS_ONLINE = 50;
	private static final int NO_ROOM = -1;

	private final List<IMNSessionEventHandler> handlers = new CopyOnWriteArrayList<IMNSessionEventHandler>();
	private final Platform platform = new Platform();
	private IMNDirectEventHandler directHandler;
	private int gameId;
	private volatile int status = STATUS_OFFLINE;
	private volatile MNUserInfo me;
	private volatile String sid;
	private volatile int roomId = NO_ROOM;

	/**
	 * Called by MNDirect.init: reads the replies file and gets ready once init has returned.
	 */
	public void start(int gameId, IMNDirectEventHandler directHandler) {
		this.gameId = gameId;
		this.directHandler = directHandler;
		me = null;
		roomId = NO_ROOM;
		status = STATUS_OFFLINE;
		StandInServer.load();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MNSession.this.directHandler.mnDirectSessionReady(MNSession.this);
				for (IMNSessionEventHandler handler : handlers) {
					handler.mnSessionConfigLoaded();
				}
				setStatus(STATUS_ONLINE);
			}
		});
	}

	/**
	 * Called by MNDirect.shutdownSession.
	 */
	public void shutdown() {
		leave();
		me = null;
		if (status != STATUS_OFFLINE) {
			setStatus(STATUS_OFFLINE);
		}
	}

	void logIn() {
		if (me != null) {
			return;
		}
		me = findUser(System.getProperty(USER_SETTING));
		sid = UUID.randomUUID().toString();
		setStatus(STATUS_ONLINE);
	}

	/**
	 * The session stays connected: it reports itself ready again for the next log-in.
	 */
	public void logout() {
		if (me == null) {
			return;
		}
		leave();
		me = null;
		setStatus(STATUS_OFFLINE);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setStatus(STATUS_ONLINE);
			}
		});
	}

	/**
	 * The connection drops: the session goes offline without leaving its room first, and the
	 * user has to log in again.
	 */
	public void drop() {
		roomId = NO_ROOM;
		me = null;
		setStatus(STATUS_OFFLINE);
	}

	/**
	 * The stand-in stores no credentials, so every mode is a plain logout.
	 */
	public void logoutAndWipeUserCredentialsByMode(int mode) {
		logout();
	}

	public Map<String, String> varStorageGetValuesByMasks(String[] masks) {
		return new HashMap<String, String>();
	}

	public void addEventHandler(IMNSessionEventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void sendMultiNetXtMessage(String command, SFSObject params) {
		StandInServer.receive(command, params.toString(), this);
	}

	/**
	 * Hands one server message to the client, on the server's thread.
	 */
	void deliver(String name, Object data, Object room) {
		boolean changesRoom = room instanceof Number;
		int newRoom = changesRoom ? ((Number) room).intValue() : NO_ROOM;
		if (changesRoom && newRoom != NO_ROOM) {
			roomId = newRoom;
		}
		directHandler.mnDirectDidReceiveGameMessage("#" + name + "$" + (data == null ? "{}" : data), null);
		if (changesRoom && newRoom == NO_ROOM) {
			leave();
		}
	}

	/**
	 * What the dashboard does when one of the game's app-host pages is opened in it (e.g. its
	 * "Play now"): the call goes to the session's handlers, on the UI thread.
	 */
	void appHostCall(String commandName) {
		MNAppHostCallInfo call = new MNAppHostCallInfo(commandName);
		for (IMNSessionEventHandler handler : handlers) {
			handler.mnSessionAppHostCallReceived(call);
		}
	}

	/**
	 * What the dashboard does when a page of it ends a process the game asked for (e.g.
	 * "onBuySubscriptionProcDone" after its subscription page): the UI command goes to the
	 * session's handlers, on the UI thread.
	 */
	void uiCommand(String commandName, String commandParam) {
		for (IMNSessionEventHandler handler : handlers) {
			handler.mnSessionExecUICommandReceived(commandName, commandParam);
		}
	}

	public void leaveRoom() {
		StandInServer.post(new Runnable() {
			@Override
			public void run() {
				leave();
			}
		});
	}

	private void leave() {
		if (roomId != NO_ROOM) {
			roomId = NO_ROOM;
			setStatus(STATUS_ONLINE);
		}
	}

	public void sendChatMessage(String text) {
		echo(text, false);
	}

	public void sendPrivateMessage(String text, int toUserSFId) {
		echo(text, true);
	}

	private void echo(String text, final boolean privately) {
		final MNChatMessage message = new MNChatMessage(me, text);
		StandInServer.post(new Runnable() {
			@Override
			public void run() {
				for (IMNSessionEventHandler handler : handlers) {
					if (privately) {
						handler.mnSessionChatPrivateMessageReceived(message);
					} else {
						handler.mnSessionChatPublicMessageReceived(message);
					}
				}
			}
		});
	}

	private void setStatus(int newStatus) {
		int oldStatus = status;
		status = newStatus;
		for (IMNSessionEventHandler handler : handlers) {
			handler.mnSessionStatusChanged(newStatus, oldStatus);
		}
		directHandler.mnDirectSessionStatusChanged(newStatus);
	}

	private MNUserInfo findUser(String wanted) {
		JSONObject session = (JSONObject) StandInServer.section("session");
		JSONArray users = (session == null) ? null : session.optJSONArray("users");
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (wanted == null || wanted.equals(user.optString("name")) || wanted.equals(user.optString("id"))) {
				return user(user);
			}
		}
		return new MNUserInfo(1, 0, wanted == null ? "Player" : wanted, getWebServerURL());
	}

	private MNUserInfo user(JSONObject user) {
		return new MNUserInfo(user.optLong("id"), user.optInt("sfId"), user.optString("name"), getWebServerURL());
	}

	public boolean isUserLoggedIn() {
		return me != null;
	}

	public int getStatus() {
		return status;
	}

	public MNUserInfo getMyUserInfo() {
		return me;
	}

	public long getMyUserId() {
		MNUserInfo user = me;
		return user == null ? 0 : user.userId;
	}

	public String getMyUserName() {
		MNUserInfo user = me;
		return user == null ? null : user.userName;
	}

	public String getMySId() {
		return sid;
	}

	public int getGameId() {
		return gameId;
	}

	public String getWebServerURL() {
		return System.getProperty(WEB_SERVER_SETTING, DEFAULT_WEB_SERVER);
	}

	public boolean isInGameRoom() {
		return roomId != NO_ROOM;
	}

	public int getCurrentRoomId() {
		return roomId;
	}

	/**
	 * In a room: the user and the replies file's "session.roomUsers".
	 */
	public MNUserInfo[] getRoomUserList() {
		List<MNUserInfo> list = new ArrayList<MNUserInfo>();
		if (roomId != NO_ROOM) {
			if (me != null) {
				list.add(me);
			}
			JSONObject session = (JSONObject) StandInServer.section("session");
			JSONArray users = (session == null) ? null : session.optJSONArray("roomUsers");
			for (int i = 0; users != null && i < users.length(); i++) {
				list.add(user(users.optJSONObject(i)));
			}
		}
		return list.toArray(new MNUserInfo[list.size()]);
	}

	public Platform getPlatform() {
		return platform;
	}

	/**
	 * The device as the session sees it: an id made once per process, device type 1.
	 */
	public static class Platform {
		private final String deviceId = UUID.randomUUID().toString();

		public String getUniqueDeviceIdentifier() {
			return deviceId;
		}

		public int getDeviceType() {
			return 1;
		}
	}
}
