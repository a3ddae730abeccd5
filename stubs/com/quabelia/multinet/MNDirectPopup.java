package com.quabelia.multinet;

/**
 * Stand-in for the online SDK's pop-up switch: a flag; the stand-in shows no pop-ups.
 */
public class MNDirectPopup {
	private static boolean active = true;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean isActive) {
		active = isActive;
	}
}
