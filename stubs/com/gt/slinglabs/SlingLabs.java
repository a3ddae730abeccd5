package com.gt.slinglabs;

import android.content.Context;

/**
 * Stand-in for the notification SDK: it schedules and sends nothing.
 */
public class SlingLabs {
	public SlingLabs(Context context, int first, int second) {
	}

	public void stopNotifications() {
	}
}
