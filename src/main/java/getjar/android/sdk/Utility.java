/*
 * Static helpers shared by the application base class and the receiver; they keep state in one
 * private preferences file and send HTTP GET requests. Keys hold the referrer, an open-event flag,
 * a cached user agent, a launch counter and an installation ID; the agent and ID are computed once
 * and then reused. logEvent and logUsage build a query string from those values plus package data,
 * send it with the given user agent, and return the HTTP status, using 400 when no status line
 * comes back. getExceptionText formats a throwable for the log lines.
 */
package getjar.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utility 
{
	public enum EventTypes { INSTALL, OPEN };
	
	/**
	 * Used only when telephony reports no device ID.
	 */
	private static Random _rnd = new Random();
	
	private static final String _PreferencesFileName = "GetJarSDKPrefs";
	private static final String _PrefsKeyReferrerValue = "GetJarReferrerValue";
	private static final String _PrefsKeyOpenEventFlag = "GetJarOpenEventFlag";
	private static final String _PrefsKeyUserAgent = "GetJarUserAgent";
	private static final String _PrefsKeyLaunchCount = "GetJarLaunchCount";
	private static final String _PrefsKeyInstallationID = "GetJarInstallationID";
	
	public static void saveReferrer(Context context, String rawReferrerValue)
	{
		// Mode 0 is MODE_PRIVATE; every helper opens this same file by name.
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		// commit writes synchronously, so the value is stored before the caller goes on to send
		// the install event.
		prefs.edit().putString(_PrefsKeyReferrerValue, rawReferrerValue).commit();
	}
	
	public static String getReferrer(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		return prefs.getString(_PrefsKeyReferrerValue, null);
	}

	public static boolean hasOpenEventBeenPushed(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		// Tests only that the key exists; any stored value counts as pushed.
		return prefs.contains(_PrefsKeyOpenEventFlag);
	}

	public static void setOpenEventAsPushed(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		prefs.edit().putBoolean(_PrefsKeyOpenEventFlag, true).commit();
	}
	
	/**
	 * Returns the HTTP status; exceptions from the ID lookup or the network call reach the caller.
	 * referrer must be non-null because it is URL-encoded unconditionally.
	 */
	public static int logEvent(Context context, String referrer, String userAgent, EventTypes eventType) throws Exception
	{
		// https://eventlogger.getjar.com/backchannel/event?src=sdk&eventType=OPEN&eventTimestamp=N&uniqueUserId=NNNNN&referrer=<urlencoded_text>
		System.out.println(String.format("[GETJAR] logEvent() called [eventType:%1$s referrer:%2$s]", eventType.name(), referrer));

		String apiCallUrl = 
				String.format(
					"https://eventlogger.getjar.com/backchannel/event?src=sdk&eventType=%1$s&eventTimestamp=%2$d&uniqueUserId=%3$s&referrer=%4$s", 
					eventType.name(), 
					System.currentTimeMillis(),
					URLEncoder.encode(getInstallationID(context)),
					URLEncoder.encode(referrer));

		// Get the package name from the application context
		String packageName = context.getApplicationContext().getApplicationInfo().packageName;
		// If possible, get the package name from the package manager
		try
		{
	        // On failure the catch resets the name to the application-context value, so
	        // packageName holds that value or the package manager's name.
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

    		packageName = packageInfo.packageName;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			
			packageName = context.getApplicationContext().getApplicationInfo().packageName;
		}
	
		// Packackage name - may be NULL but should not be
		apiCallUrl += "&package=" + URLEncoder.encode(packageName);
		
		// Appended only when non-empty; getAndroidID returns null for a missing or one-character
		// ID.
		String androidID = getAndroidID(context);
		if ((androidID != null) && (androidID.length() > 0))
		{
			apiCallUrl += String.format("&androidID=%1$s", URLEncoder.encode(androidID));
		}

		HttpGet httpGet = new HttpGet(apiCallUrl);
		// The caller's agent, cached by getUserAgent, is sent instead of the HTTP library's
		// default.
		httpGet.setHeader("User-Agent", userAgent);
		HttpClient httpClient = new DefaultHttpClient();

                HttpResponse httpResponse = httpClient.execute(httpGet);

		StatusLine statusLine = null;
		if (httpResponse != null)
			statusLine = httpResponse.getStatusLine();

		int statusCode;
		if (statusLine != null)
		{
			System.out.println(String.format("[GETJAR] GET to '%1$s' [%2$d - '%3$s']", apiCallUrl, statusLine.getStatusCode(), statusLine.getReasonPhrase()));
			
			statusCode = statusLine.getStatusCode();
		}
		else
		{
			System.out.println(String.format("[GETJAR] NULL status returned from GET to '%1$s'", apiCallUrl));
			
			// A missing status line is reported as 400, so callers treat it like any other non-200
			// reply.
			statusCode = 400;
		}

		// Each call builds its own client and shuts its connection manager down, so no connections
		// persist between calls.
		httpClient.getConnectionManager().shutdown();
		return statusCode;
	}
	
	/**
	 * Unlike logEvent it accepts a null referrer, sending it empty, and adds the launch counter
	 * plus version data when package info is found. Building the URL increments the stored launch
	 * count even if the request later fails.
	 */
	public static int logUsage(Context context, String referrer, String userAgent) throws Exception
	{
		/*
		 * https://eventlogger.getjar.com/backchannel/usage?
		 * 		src=sdk
		 * 		&eventType=OPEN
		 * 		&usageTime=N
		 * 		&installationID=NNNNN
		 * 		&referrer=<urlencoded_text>
		 * 		&launchCount=N
		 * 
		 * 		&versionCode=N
		 * 		&versionName=N
		 * 		&packageName=N
		 */

		System.out.println(String.format("[GETJAR] logUsage() called [referrer:%1$s]", referrer));
		
		// Repackage the referrer value for the API call; pass
		// an empty string if we don't have one
		String apiCallUrl = 
				String.format(
					"https://eventlogger.getjar.com/backchannel/usage?src=sdk&eventType=OPEN&usageTime=%1$d&installationID=%2$s&referrer=%3$s&launchCount=%4$d",
					System.currentTimeMillis(),
					URLEncoder.encode(getInstallationID(context)),
					(referrer == null ? "" : URLEncoder.encode(referrer)),
					getLaunchCount(context));

	        // Stays null when the lookup throws, which drops the version parameters below.
	        PackageInfo packageInfo = null;
			
		// Package name from the application context
		String packageName = context.getApplicationContext().getApplicationInfo().packageName;
		// Package info object, used below to be more specific than
		// the application context
		try
		{
			// Attempt to get the the version name and code from the manifest
	        packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		// At this point, we want to format the SDK usage URL to use the package name, app version
		// name, and app version code (if available)
		
		// Package info version code
		if (packageInfo != null)
		{
			// Example: versionCode 12 and versionName "1.2 beta" give
			// "&versionCode=12&versionName=1.2+beta", since URLEncoder turns spaces into plus
			// signs.
			apiCallUrl += String.format("&versionCode=%1$s&versionName=%2$s", Integer.toString(packageInfo.versionCode), URLEncoder.encode(packageInfo.versionName));
			packageName = packageInfo.packageName;
		}
		
		// Packackage name - may be NULL but should not be
		apiCallUrl += "&packageName=" + URLEncoder.encode(packageName);
		
		String androidID = getAndroidID(context);
		if ((androidID != null) && (androidID.length() > 0))
		{
			apiCallUrl += String.format("&androidID=%1$s", URLEncoder.encode(androidID));
		}

		// Push the usage record 
		HttpGet httpGet = new HttpGet(apiCallUrl);
		
		httpGet.setHeader("User-Agent", userAgent);

		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse httpResponse = httpClient.execute(httpGet);

		StatusLine statusLine = null;
		if (httpResponse != null)
			statusLine = httpResponse.getStatusLine();

		int statusCode;
		if (statusLine != null)
		{
			System.out.println(String.format("[GETJAR] GET to '%1$s' [%2$d - '%3$s']", apiCallUrl, statusLine.getStatusCode(), statusLine.getReasonPhrase()));
			
			statusCode = statusLine.getStatusCode();
		}
		else
		{
			System.out.println(String.format("[GETJAR] NULL status returned from GET to '%1$s'", apiCallUrl));
			
			statusCode = 400;
		}

		httpClient.getConnectionManager().shutdown();
		return statusCode;
	}
	
	/**
	 * The first call builds a WebView to read the default agent string and caches it; later calls
	 * return the cached text even if the platform's agent changes.
	 */
	public static String getUserAgent(Context context)
	{
		String userAgent;
		
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		
		if (prefs.contains(_PrefsKeyUserAgent))
		{
			userAgent = prefs.getString(_PrefsKeyUserAgent, "");
		}
		else
		{
			WebView webView = new WebView(context);
	        WebSettings webSettings = webView.getSettings();
        
        	userAgent = webSettings.getUserAgentString();
        		
	        prefs.edit().putString(_PrefsKeyUserAgent, userAgent).commit();
		}
		
        return userAgent;
	}
	
	/**
	 * Reads, increments and stores the counter, returning the new value; the first call returns 1.
	 */
	public static int getLaunchCount(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		int launchCount = prefs.getInt(_PrefsKeyLaunchCount, 0);
		
		launchCount++;
		
		prefs.edit().putInt(_PrefsKeyLaunchCount, launchCount).commit();
		
		System.out.println(String.format("[GETJAR] Launch count: %1$d", launchCount));
		
		return launchCount;
	}
	
	/**
	 * Computed once and stored; later calls return the stored value unchanged.
	 */
	public static String getInstallationID(Context context) throws Exception
	{
		String installationID;
		
		SharedPreferences prefs = context.getSharedPreferences(_PreferencesFileName, 0); 
		
		if (prefs.contains(_PrefsKeyInstallationID))
		{
			installationID = prefs.getString(_PrefsKeyInstallationID, null);
		}
		else
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			installationID = tm.getDeviceId();

			if (installationID == null)
			{
				// The device we are running on is not reporting an ID
				// Generate an ID for the installation:
				//		<current ms since epoch, encoded using base 36><random number below 999999, encoded using base 36>
				installationID = Long.toString(System.currentTimeMillis(), 36) + Integer.toString(_rnd.nextInt(999999), 36);
				
				System.out.println("[GETJAR] The device is not reporting an ID, generating one");
			}

			try
			{
				// Found by reflection at run time; if present, the method's return value replaces
				// the ID, and any Throwable leaves the ID as it was.
				Class<?> c = Class.forName("getjar.android.sdk.Z");
				Method m = c.getMethod("zor", String.class);
				
				String valueEnc = (String)m.invoke(null, installationID);
				installationID = valueEnc;
			}
			catch (Throwable e)
			{
				System.out.println("[GETJAR] Failed to call in to the GetJar encryption module, proceeding with clear-text installation ID");
			}
			
			// Stored after the optional replacement, so later calls return the replaced form.
			prefs.edit().putString(_PrefsKeyInstallationID, installationID).commit();
		}

		return installationID;
	}
	
	/**
	 * Not cached: the setting is read and passed through the same reflective step on every call.
	 */
	public static String getAndroidID(Context context)
	{
		String result = null, androidID; // null unless the Android ID is longer than one character

		// Get the android ID
		androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if ((androidID != null) && (androidID.length() > 1))
		{
			try
			{
				Class<?> c = Class.forName("getjar.android.sdk.Z");
				Method m = c.getMethod("zor", String.class);
				
				String valueEnc = (String)m.invoke(null, androidID);
				
				androidID = valueEnc; 
			}
			catch (Throwable e)
			{
				System.out.println("[GETJAR] Failed to call in to the GetJar encryption module, proceeding with clear-text Android ID");
			}
			
			result = androidID;
		}
		
		return result;
	}

	/**
	 * Builds a multi-line report of class name, message and one line per stack frame as file :
	 * class : method [line]; a frame with no line information shows a negative number.
	 */
	public static String getExceptionText(Throwable exc)
	{
		StringBuilder erroMsg = new StringBuilder("***** ERROR *****\r\n");

		erroMsg.append(exc.getClass().getName() + "\r\n");
		erroMsg.append("Message: " + exc.getMessage() + "\n\n");

		StackTraceElement[] stackTrace = exc.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) 
		{
			erroMsg.append(stackTrace[i].getFileName() + " : " + stackTrace[i].getClassName() + " : " + stackTrace[i].getMethodName()
					+ " [" + stackTrace[i].getLineNumber() + "]\n");
		}

		return erroMsg.toString();
	}
}
