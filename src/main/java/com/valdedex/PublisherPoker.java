/*
 * Builds the same impression URL as the activity without an Activity: the caller supplies trackId,
 * deviceId and optional display metrics, and getUrl fills the template.
 */
package com.valdedex;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class PublisherPoker {
	public static final String SERVER_URL = "http://panel.gwallet.com/network-node/impression?appId=%s&userId=%s&panelId=10&countryCode=%s&sdk=%s&deviceName=%s&osName=%s&osVersion=%s&screenDensity=%s";
	public final static String SDK_VERSION = "1.1";
	private final static String OS_NAME = "Android";
    private String deviceId;
    private String countryCode;
    private String applicationId = "YOUR_APPLICATION_ID";
    /**
     * Default kept when the constructor receives null metrics.
     */
    private String density = "480x800";
    private String trackId;
	
	public PublisherPoker(String trackId, String deviceId, DisplayMetrics displaymetrics)
	{
		this.trackId = trackId;
		this.deviceId = deviceId;
        countryCode = Locale.getDefault().getCountry();
        if (displaymetrics != null)
	        density = displaymetrics.widthPixels + "x" + displaymetrics.heightPixels;
	}

	public String getUrl() {
		String result = String.format(SERVER_URL, 
				applicationId,
				deviceId, 
				countryCode,
				SDK_VERSION, 
				Build.DEVICE, 
				OS_NAME, 
				Build.VERSION.SDK_INT, 
				density);
		
		// trackId is used exactly as passed, with no trimming or lowercasing.
		return result + (trackId == null ? "" : "&trackId=" + trackId);
	}
}
