package com.quabelia.multinet;

/**
 * Stand-in for the online SDK's UI helper. The stand-in's dashboard (SignInView) is shown only where
 * the app hosts it (QuabeLiaDialog), so this shows nothing by itself.
 */
public class MNDirectUIHelper {
	public static void showDashboard() {
	}
}
