package com.quabelia.blackjack.utils;

/**
 * Placeholder values here must be replaced with real account credentials before the services work.
 */
public class PokerConstants {
	// MultiNet Game ID
	public static final int MN_GAME_ID = 0;
	// MultiNet Game API Secret
	public static final String MN_GAME_API_SECRET = "YOUR_MN_GAME_API_SECRET";

	// Side Offers ID mask
	public static final int OFFER_MASK = 0xFF00;

	// Language type
	public static final int LANG_TYPE = 0x00;

	// Set your application id, and the secret from your AppConnect account.
	public static final String TAP_JOY_APP_ID = "YOUR_TAP_JOY_APP_ID";
	/**
	 * Tapjoy credentials for the AppConnect account.
	 */
	public static final String TAP_JOY_SECRET = "YOUR_TAP_JOY_SECRET";
	public static final String TAP_JOY_PPA = "YOUR_TAP_JOY_PPA";
}
