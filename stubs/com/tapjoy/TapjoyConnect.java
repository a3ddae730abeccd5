package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the offers/ads SDK's connection: it sends nothing and reports nothing sent.
 */
public class TapjoyConnect {
	private static final TapjoyConnect INSTANCE = new TapjoyConnect();

	/**
	 * Empty here; Tapjoy's connects to its servers.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return INSTANCE;
	}

	public void actionComplete(String actionId) {
	}
}
