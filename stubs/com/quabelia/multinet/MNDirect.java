package com.quabelia.multinet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quabelia.multinet.core.MNSession;
import com.quabelia.multinet.core.SignInView;
import com.quabelia.multinet.providers.MNVShopProvider;

/**
 * Stand-in for the online SDK's facade: one session per process, started again by each init; its
 * dashboard is the stand-in sign-in view; its shop the billing stand-in.
 */
public class MNDirect {
	private static final String TAG = "MNDirect";
	private static MNVShopProvider shop = new MNVShopProvider();
	private static MNSession session;
	private static SignInView view;

	/**
	 * The session reports itself ready (config loaded, status 50) on the UI thread after init
	 * has returned, so handlers added right after init hear it.
	 */
	public static void init(int gameId, String secret, IMNDirectEventHandler handler, Activity activity) {
		if (session == null) {
			session = new MNSession();
		}
		view = new SignInView(activity);
		shop = new MNVShopProvider();
		session.start(gameId, handler);
	}

	public static MNSession getSession() {
		return session;
	}

	public static SignInView getView() {
		return view;
	}

	public static MNVShopProvider getVShopProvider() {
		return shop;
	}

	public static boolean isOnline() {
		return session != null && session.getStatus() != 0;
	}

	public static boolean isUserLoggedIn() {
		return session != null && session.isUserLoggedIn();
	}

	/**
	 * The stand-in's dashboard has no pages to jump to.
	 */
	public static void execAppCommand(String name, String param) {
		Log.d(TAG, "execAppCommand " + name + " " + param);
	}

	public static void handleApplicationIntent(Intent intent) {
	}

	public static void shutdownSession() {
		if (session != null) {
			session.shutdown();
		}
	}
}
