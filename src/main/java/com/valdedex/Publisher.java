/*
 * A full-screen activity that builds an impression request URL from app and device data and shows
 * it in a WebView with a centered spinner. onCreate first runs initData to fill applicationId,
 * deviceId and countryCode, reads an optional trackId extra, builds the layout and measures the
 * screen into density, and only then calls getUrl, so the URL sees every field. The nested
 * WebViewClient shows the spinner while a page loads, hides it when loading ends, and on a load
 * error blanks the page and raises the retry dialog. The retry dialog reloads when a network is
 * up, otherwise reschedules itself, and its negative button closes the activity.
 */
package com.valdedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Locale;

public class Publisher extends Activity{
	/**
	 * Template with eight %s slots, filled by getUrl in order: app ID, user ID, country, SDK
	 * version, device name, OS name, OS version, screen size.
	 */
	public final static String SERVER_URL = "https://panel.gwallet.com/network-node/impression?appId=%s&userId=%s&panelId=10&countryCode=%s&sdk=%s&deviceName=%s&osName=%s&osVersion=%s&screenDensity=%s";
	public final static String SDK_VERSION = "1.1";
	private final static String OS_NAME = "Android";
	private final static int RETRY_DIALOG = 1;
	private final static String TRY_AGAIN_STRING = "Service unavailable. Try again?";
	/**
	 * A link whose URL contains this marker anywhere is sent to an external ACTION_VIEW intent
	 * instead of loading in the WebView.
	 */
	private final static String EXTERNAL_BROWSER_WORD = "#openextwin";
	private final static String TAG = "[CPI] Publisher";
    private WebView webView = null;
    private ProgressBar progress;
    private String deviceId;
    private String countryCode;
    private String applicationId;
    /**
     * Starts empty so onCreate can append "WIDTHxHEIGHT"; for example a 480 by 800 pixel display
     * gives "480x800".
     */
    private String density = "";
    /**
     * Trimmed, lowercased trackId extra, or null when absent or blank; null leaves the parameter
     * off the URL.
     */
    private String trackId;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted
     * runnables run on that thread's looper.
     */
    private Handler handler = new Handler(); 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
              
        // Must run before getUrl, which reads the three fields it sets.
        initData();
        
        Bundle extras = getIntent().getExtras();
    	if (extras != null && extras.getString("trackId") != null) {
    		// For example "  AbC " becomes "abc"; a value that is blank after trimming leaves
    		// trackId null.
    		String tmp = extras.getString("trackId").trim().toLowerCase();
    		if (!tmp.equals(""))
    			trackId = tmp;
    		else
    			trackId = null;
    	}
    	
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		RelativeLayout root = new RelativeLayout (this);
		
		RelativeLayout.LayoutParams rootWebViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		// Local view shadows the field; it is stored at the assignment below so the back key,
		// dialog and client callbacks can reach it.
		WebView webView = new WebView(this);
		
		webView.setWebViewClient(new CPIWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		this.webView = webView;
		root.addView(webView, rootWebViewParams);
		
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ProgressBar progress = new ProgressBar(this);
		this.progress = progress;
		root.addView(progress, progressParams);

		setContentView(root);
	    
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	    // Example: widthPixels 720 and heightPixels 1280 append "720x1280".
	    density += displaymetrics.widthPixels + "x" + displaymetrics.heightPixels;
	    
	    // Without a connection nothing loads; the retry dialog loops until a network is up or the
	    // user declines.
	    if (checkInternetConnection())
	    	webView.loadUrl(getUrl());
	    else
	    	showDialog(RETRY_DIALOG);
	}
    
    private void showProgress() {
    	// progress is null after onDestroy, so client callbacks that arrive late do nothing.
    	if (progress != null)
    		progress.setVisibility(View.VISIBLE);
    }
    
    private void hideProgress() {
    	if (progress != null)
    		progress.setVisibility(View.GONE);
    }
	
	/**
	 * Picks the device ID from telephony unless it is null, empty, "0" or fifteen zeros, then
	 * falls back to the ANDROID_ID setting. An exception reading meta-data, or a null ANDROID_ID,
	 * returns early and leaves countryCode null, which String.format prints as "null".
	 */
	private void initData() {
		PackageManager pm = this.getPackageManager();
		ApplicationInfo ai = null;
        try 
        {
        	ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null)
			{
	        	String applicationId = ai.metaData.getString("APPLICATION_ID");
	        	// A missing or empty entry leaves applicationId null; a value of only spaces
	        	// passes this check and is stored as "".
	        	if (applicationId != null && !applicationId.equals(""))
	        		this.applicationId = applicationId.trim();
			}
		} catch (Exception e) {
			Log.e(TAG, "Init data error: " + e.getMessage());
			return;
		}
        
        if (deviceId == null) {
        	TelephonyManager telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        	deviceId = telephony.getDeviceId();
        	if (deviceId != null && 
        			(deviceId.length() == 0 ||
        			deviceId.equals("0") || deviceId.equals("000000000000000")))
        		deviceId = null;
  
        	if (deviceId == null) {
        		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        		if (deviceId == null) {
        			Log.e(TAG, "Init data error: deviceId is NULL");
        			return;
        		}
        	}
        }
        // Country of the default locale, such as "US"; empty when the locale names no country.
        countryCode = Locale.getDefault().getCountry();
	}
	
	/**
	 * Arguments must keep the order of the %s slots in SERVER_URL; SDK_INT is an int that %s
	 * prints as decimal text.
	 */
	private String getUrl() {
		String result = String.format(SERVER_URL, 
				applicationId,
				deviceId, 
				countryCode,
				SDK_VERSION, 
				Build.DEVICE, 
				OS_NAME, 
				Build.VERSION.SDK_INT, 
				density);
		
		// Example: trackId "abc" adds "&trackId=abc" after the density parameter.
		return result + (trackId == null ? "" : "&trackId=" + trackId);
	}
    
	/**
	 * Back steps through WebView history first; only when there is none, or the view is gone, does
	 * the key reach Activity's default handling.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    boolean result = true;
		
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) 
	    {  
	        webView.goBack();
	    }
	    else
	    	result = super.onKeyDown(keyCode, event);

	    return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the retry button and the progress helpers, which test for null, skip their
		// work after destroy.
		webView = null;
		progress = null;
	}
	
	/**
	 * Built through the platform's managed-dialog mechanism started by showDialog; an unknown id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	    case RETRY_DIALOG:
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(TRY_AGAIN_STRING)
	               .setCancelable(false)
	               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                	   if (webView != null) {
		                	   dialog.cancel();
		                	   if (checkInternetConnection())
		                		   webView.loadUrl(getUrl());
		                	   else
		                		   handler.post(new Runnable() {
									public void run() {
										showDialog(RETRY_DIALOG);
									} 
		                           });
	                	   }
                   }
	               })
	               .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                        finish();
	                   }
	               });
	        dialog	= builder.create(); 
	    }
	    return dialog;
	}
	
	/**
	 * True only when an active network exists and reports both available and connected.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected())
        	return false;
        
        return true;
	}
	
	private class CPIWebViewClient extends WebViewClient {
		
		/**
		 * Returns true on both branches, so the WebView never navigates by itself: marked URLs
		 * open in another app and every other URL is loaded explicitly in this view.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(EXTERNAL_BROWSER_WORD)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
			else
				view.loadUrl(url);
			
			return true;
		}
		
		public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideProgress();
			// Replaces whatever the failed load left behind before the retry dialog appears.
			webView.loadUrl("about:blank");
			showDialog(RETRY_DIALOG);
		}
		
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	hideProgress();
	     }
        
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	showProgress();
        }
	}
}
