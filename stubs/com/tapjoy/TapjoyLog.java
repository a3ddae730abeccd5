package com.tapjoy;

/**
 * Stand-in for the offers/ads SDK's log switch: it logs nothing.
 */
public class TapjoyLog {
	/**
	 * Ignored here; Tapjoy's turns its logging on.
	 */
	public static void enableLogging(boolean enable) {
	}
}
