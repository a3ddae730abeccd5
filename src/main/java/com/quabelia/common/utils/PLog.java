/*
 * Forwards debug, error, info, verbose and warning messages to android.util.Log under a caller's
 * tag, each call guarded by a single flag.
 */
package com.quabelia.common.utils;

import android.util.Log;

/**
 * Static logging front for android.util.Log; isLogging() is the one switch for all of it.
 */
public final class PLog {

	/**
	 * A compile-time constant: if set to false, every method becomes a no-op and the compiler can
	 * drop the guarded calls.
	 */
	private static final boolean LOGGING = true;

	private PLog() {
	}

	public static boolean isLogging() {
		return LOGGING;
	}

	public static void d(String tag, String msg) {
		if (LOGGING) {
			// String.valueOf hands a null message to Log as the text "null" instead of null.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (LOGGING) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGING) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void i(String tag, String msg) {
		if (LOGGING) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (LOGGING) {
			Log.i(tag, String.valueOf(msg), tr);
		}
	}

	public static void v(String tag, String msg) {
		if (LOGGING) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (LOGGING) {
			Log.w(tag, String.valueOf(msg));
		}
	}
}
