package com.quabelia.multinet.core;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the game server and the services behind the multinet session; no game server is
 * rebuilt here. It reads a replies file (setting multinet.replies, default
 * stubs/replies-default.json) and answers each client message with the batch of server messages
 * the file lists for the message's name: the Nth request of a name gets the Nth batch, the last
 * batch serves later ones. Everything is delivered on one background thread. The same file holds
 * the session's users, the web-service blocks and the shop's packs (see README).
 */
public final class StandInServer {
	private static final String TAG = "StandInServer";
	public static final String REPLIES_SETTING = "multinet.replies";
	public static final String DEFAULT_REPLIES = "stubs/replies-default.json";

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "stand-in-server");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
	private static JSONObject file = new JSONObject();

	private StandInServer() {
	}

	/**
	 * Reads the replies file again and starts every message name at its first batch.
	 */
	static synchronized void load() {
		String path = System.getProperty(REPLIES_SETTING, DEFAULT_REPLIES);
		file = new JSONObject();
		COUNTS.clear();
		SENT.clear();
		try {
			file = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
		} catch (Exception e) {
			Log.w(TAG, "No replies file read from " + path + ": " + e.getMessage());
		}
	}

	/**
	 * A top-level part of the replies file ("session", "replies", "webServices", "shop"), or null.
	 */
	public static synchronized Object section(String name) {
		return file.opt(name);
	}

	public static void post(Runnable task) {
		EXECUTOR.execute(task);
	}

	/**
	 * Takes one client message and queues the replies the file lists for it; each reply is given
	 * to the session, which hands it to the client.
	 */
	static void receive(String name, String params, final MNSession session) {
		SENT.add(name + "$" + params);
		final JSONArray batch = nextBatch(name);
		if (batch == null) {
			return;
		}
		JSONObject parsed;
		try {
			parsed = new JSONObject(params);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		final JSONObject request = parsed;
		post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < batch.length(); i++) {
					JSONObject message = batch.optJSONObject(i);
					if (message != null) {
						session.deliver(message.optString("name"), fill(message.optJSONObject("data"), request),
								fill(message.opt("room"), request));
					}
				}
			}
		});
	}

	private static synchronized JSONArray nextBatch(String name) {
		JSONObject replies = file.optJSONObject("replies");
		JSONArray batches = (replies == null) ? null : replies.optJSONArray(name);
		if (batches == null || batches.length() == 0) {
			return null;
		}
		Integer count = COUNTS.get(name);
		int n = (count == null) ? 0 : count.intValue();
		COUNTS.put(name, n + 1);
		return batches.optJSONArray(Math.min(n, batches.length() - 1));
	}

	/**
	 * A string value "@key" stands for the value of key in the client's message (e.g. the stamp
	 * "bz" of a table-list request, the table id "i" of a join).
	 */
	private static Object fill(Object value, JSONObject request) {
		if (value instanceof String && ((String) value).startsWith("@")) {
			return request.opt(((String) value).substring(1));
		}
		if (value instanceof JSONObject) {
			JSONObject source = (JSONObject) value;
			JSONObject result = new JSONObject();
			try {
				for (Iterator<String> keys = source.keys(); keys.hasNext();) {
					String key = keys.next();
					result.put(key, fill(source.get(key), request));
				}
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage());
			}
			return result;
		}
		return value;
	}

	/**
	 * For tests: the client's messages since the session started, each as "name$json".
	 */
	public static List<String> getSentMessages() {
		synchronized (SENT) {
			return new ArrayList<String>(SENT);
		}
	}
}
