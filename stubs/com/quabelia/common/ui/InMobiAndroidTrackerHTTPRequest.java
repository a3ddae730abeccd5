package com.quabelia.common.ui;

import android.content.Context;

/**
 * Stand-in for the ad tracker's request class: it sends nothing, so setupConnection reports
 * nothing sent (false).
 */
public class InMobiAndroidTrackerHTTPRequest {
	public InMobiAndroidTrackerHTTPRequest(Context context, String appId) {
	}

	public boolean setupConnection() {
		return false;
	}
}
