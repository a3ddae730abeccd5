package com.quabelia.multinet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
	private static MNSession session = new MNSession();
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
	 * The stand-in's dashboard has no pages to jump to: it shows the name of the one asked for.
	 */
	public static void execAppCommand(final String name, String param) {
		Log.d(TAG, "execAppCommand " + name + " " + param);
		final SignInView shown = view;
		if (shown != null) {
			// The page changes on the UI thread, also for a caller off it (the shop answers on the
			// stand-in server's thread).
			Runnable show = new Runnable() {
				@Override
				public void run() {
					shown.showPage(name);
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper()) {
				show.run();
			} else {
				new Handler(Looper.getMainLooper()).post(show);
			}
		}
	}

	public static void handleApplicationIntent(Intent intent) {
	}

	public static void shutdownSession() {
		if (session != null) {
			session.shutdown();
		}
	}
}
