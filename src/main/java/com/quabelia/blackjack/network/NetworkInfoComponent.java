/*
 * Singleton that holds server-wide statistics and the current user's info for the UI. Logging in
 * triggers an HTTP request whose XML reply arrives in onStatisticArrived. There it is parsed into
 * a NetworkStatistic, stored, and announced with STATISTIC_CHANGED. Logging out clears the user
 * info but keeps the last statistics. buildRequestString forms a request URL for another info
 * list, using the platform's device identity.
 */
package com.quabelia.blackjack.network;

import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.MNSession;
import com.quabelia.multinet.core.MNUtils;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class NetworkInfoComponent {

	/**
	 * Inner class, not static, so instances need an enclosing NetworkInfoComponent.
	 */
	class NetworkCurrentUserInfo {
		private long userId;
		private String nickName;
		private String email;
		private UserStatus status;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public UserStatus getStatus() {
			return status;
		}

		public void setStatus(UserStatus status) {
			this.status = status;
		}
	}

	/**
	 * Status ids are 0 and 100; no id-to-constant lookup is defined here.
	 */
	public enum UserStatus {
		UserStatusGuest(0), UserStatusNormal(100);

		private int internalId;

		UserStatus(int internalId) {
			this.internalId = internalId;
		}

		public int getId() {
			return internalId;
		}
	}

	/**
	 * Holder of counts filled by parseStatistic; any field not set stays 0.
	 */
	public class NetworkStatistic {
		private int usersRegistered;
		private int gamesHosted;
		private int usersOnline;
		private int roomsOnline;
		private int gamesOnline;
		private int onlineUsersInGame;
		private int onlineRoomsInGame;

		public int getUsersRegistered() {
			return usersRegistered;
		}

		public void setUsersRegistered(int usersRegistered) {
			this.usersRegistered = usersRegistered;
		}

		public int getGamesHosted() {
			return gamesHosted;
		}

		public void setGamesHosted(int gamesHosted) {
			this.gamesHosted = gamesHosted;
		}

		public int getUsersOnline() {
			return usersOnline;
		}

		public void setUsersOnline(int usersOnline) {
			this.usersOnline = usersOnline;
		}

		public int getRoomsOnline() {
			return roomsOnline;
		}

		public void setRoomsOnline(int roomsOnline) {
			this.roomsOnline = roomsOnline;
		}

		public int getGamesOnline() {
			return gamesOnline;
		}

		public void setGamesOnline(int gamesOnline) {
			this.gamesOnline = gamesOnline;
		}

		public int getOnlineUsersInGame() {
			return onlineUsersInGame;
		}

		public void setOnlineUsersInGame(int onlineUsersInGame) {
			this.onlineUsersInGame = onlineUsersInGame;
		}

		public int getOnlineRoomsInGame() {
			return onlineRoomsInGame;
		}

		public void setOnlineRoomsInGame(int onlineRoomsInGame) {
			this.onlineRoomsInGame = onlineRoomsInGame;
		}
	}

	private final static String TAG = "NetworkInfoComponent";
	/**
	 * Eager singleton; building it subscribes to login and logout.
	 */
	private static final NetworkInfoComponent INSTANCE = new NetworkInfoComponent();

	/**
	 * Null until the first reply arrives, and set to null again after a failed parse.
	 */
	private NetworkStatistic statistic;
	private NetworkCurrentUserInfo userInfo;

	private NetworkInfoComponent() {
		subscribeToEvents();
	}

	public static NetworkInfoComponent getInstance() {
		return INSTANCE;
	}

	public NetworkStatistic getStatistic() {
		return statistic;
	}

	public NetworkCurrentUserInfo getUserInfo() {
		return userInfo;
	}

	private void subscribeToEvents() {
		// The handlers are subscribed by method name, so onLoggedIn and onLoggedOut must keep
		// these names.
		EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_IN, this, "onLoggedIn");
		EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_OUT, this, "onLoggedOut");
	}

	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	public void onLoggedIn(NetworkOnLoggedInArgs args) {
		// Every login fetches fresh statistics.
		requestStatistic();
		requestUserInfo();
	}

	public void onLoggedOut(NetworkOnLoggedOutArgs args) {
		// Only the user info is cleared; the statistics from the last fetch remain readable.
		this.userInfo = null;
	}

	public void onStatisticArrived(String data) {
		this.statistic = parseStatistic(data);
		// Posted even when parsing failed and statistic is null, so listeners must handle a null
		// statistic.
		EventComponent.getInstance().post(GeneralEvents.STATISTIC_CHANGED, this, null);
	}

	public void onUserInfoArrived(String data, UrlLoader loader) {
		this.userInfo = parseUserInfo(data);
		EventComponent.getInstance().post(GeneralEvents.USER_INFO_CHANGED, this, null);
	}

	private void requestStatistic() {
		MNSession session = MNDirect.getSession();
		// The device id is sent empty and the device type fixed to 1 here
		String url = String.format("%s/user_ajax_host.php?ctx_game_id=%s&ctx_user_id=%s&ctx_user_sid=%s&ctx_dev_id=%s&ctx_dev_type=%s&info_list=%s",
						session.getWebServerURL(), String.format("%d", session.getGameId()), String.format("%d", session.getMyUserId()),
						session.getMySId(),
						"",
						String.format("%d", 1),
						"systemGameNetStats");

		// The loader is given this object and the callback name onStatisticArrived, which must
		// match that method.
		UrlLoader loader = new UrlLoader(url, this, "onStatisticArrived");

		loader.load();
	}

	private void requestUserInfo() {

	}

	private NetworkStatistic parseStatistic(String data) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document doc;

		// Server data must not pull in external entities
		try {
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Parsers without the doctype feature throw here; then entity-reference expansion is
			// turned off instead.
			builderFactory.setExpandEntityReferences(false);
		}

		NetworkStatistic result = null;

		try {
			// Created before parsing, so any later failure replaces it with null rather than
			// returning a partly filled object.
			result = new NetworkStatistic();
			builder = builderFactory.newDocumentBuilder();
			// The reply is turned into bytes with the platform's default charset.
			doc = builder.parse(new ByteArrayInputStream(data.getBytes()));

			// A missing tag makes item(0) return null; the resulting exception is caught below,
			// and the whole statistic becomes null.
			NodeList nodes = doc.getElementsByTagName("serv_total_users");
			if (nodes != null) {
				// Reads only the first matching element's text:
				// <serv_total_users>42</serv_total_users> gives 42, while non-numeric text throws
				// NumberFormatException, caught below.
				result.setUsersRegistered(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("serv_total_games");
			if (nodes != null) {
				result.setGamesHosted(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("serv_online_users");
			if (nodes != null) {
				result.setUsersOnline(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("serv_online_rooms");
			if (nodes != null) {
				result.setRoomsOnline(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("serv_online_games");
			if (nodes != null) {
				result.setGamesOnline(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("game_online_users");
			if (nodes != null) {
				result.setOnlineUsersInGame(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

			nodes = doc.getElementsByTagName("game_online_rooms");
			if (nodes != null) {
				result.setOnlineRoomsInGame(Integer.parseInt(nodes.item(0).getFirstChild()
						.getNodeValue()));
			}

		} catch (Exception e) {
			// Any parse or conversion failure is logged and yields null.
			PLog.e(TAG, e.getMessage(), e);
			result = null;
		}

		return result;
	}

	private NetworkCurrentUserInfo parseUserInfo(String data) {
		return null;
	}

	/**
	 * Unlike requestStatistic, this fills the device id with MNUtils.stringGetMD5String of the
	 * platform's unique device identifier and takes the device type from the platform. The %d
	 * conversions require integral game id, user id and device type, or String.format throws
	 * IllegalFormatConversionException.
	 */
	public static String buildRequestString(String infoList) {
		MNSession session = MNDirect.getSession();
		return String.format("%s/user_ajax_host.php?ctx_game_id=%d&ctx_user_id=%d&ctx_user_sid=%s&ctx_dev_id=%s&ctx_dev_type=%d&info_list=%s",
						session.getWebServerURL(), session.getGameId(), session.getMyUserId(), session.getMySId(),
						MNUtils.stringGetMD5String(MNDirect.getSession().getPlatform().getUniqueDeviceIdentifier()),
						MNDirect.getSession().getPlatform().getDeviceType(), infoList);
	}
}
