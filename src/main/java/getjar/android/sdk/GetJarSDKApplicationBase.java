/*
 * An Application base class that, at start, records a usage hit and sends an open event at most
 * once, away from the main thread. onCreate picks the test context when one was passed, else the
 * application context; handleOnCreate reads the saved referrer and user agent on the calling
 * thread, then starts a worker thread. That thread runs logOpenEvent, which posts usage, skips the
 * open event if the pushed flag is stored or no referrer has been saved, and sets the flag only
 * after a 200 reply.
 */
package getjar.android.sdk;

import android.app.Application;
import android.content.Context;

public class GetJarSDKApplicationBase extends Application {
	
	private Context _contextForTesting = null;
	
	public GetJarSDKApplicationBase() 
	{
		return;
	}

	public GetJarSDKApplicationBase(Context contextForTesting) 
	{
		_contextForTesting = contextForTesting;
		
		return;
	}

	@Override
	public void onCreate() 
	{
		try
		{
			System.out.println("[GETJAR] Application.onCreate() called");

			if (_contextForTesting != null)
			{
				System.out.println("[GETJAR] Testing Context - " + _contextForTesting.getPackageName());

				handleOnCreate(_contextForTesting);
			}
			else if (this.getApplicationContext() != null)
			{
				System.out.println("[GETJAR] Application Context - " + this.getApplicationContext().getPackageName());

				handleOnCreate(this.getApplicationContext());
			}
			else
			{
				System.out.println("[GETJAR] No context for Application.onCreate(), returning");

				return;
			}
		}
		catch (Throwable t)
		{
			System.out.println("[GETJAR] " + Utility.getExceptionText(t)); 

			return;
		}
		finally 
		{
			// In finally, so super.onCreate runs on every path, including the early returns and
			// caught throwables.
			super.onCreate();
		}
	}
	
	private void handleOnCreate(Context context)
	{
		final Context loggingContext = context;
		// getUserAgent may construct a WebView on first use, so it is called here instead of from
		// the worker thread.
		final String loggingReferrer = Utility.getReferrer(context);
		final String loggingUserAgent = Utility.getUserAgent(context);
		
		System.out.println("[GETJAR] Starting thread to log OPEN event");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() { logOpenEventStart(loggingContext, loggingReferrer, loggingUserAgent); }
		}, "OPENEventLoggingThread");
		t.start();
	}
	
	private void logOpenEventStart(Context context, String referrer, String userAgent)
	{
		try
		{
			logOpenEvent(context, referrer, userAgent);
		}
		catch (Throwable t)
		{
			System.out.println("[GETJAR] " + Utility.getExceptionText(t));
		}
	}

	/**
	 * Synchronized on this instance, so two runs cannot interleave the flag check and the flag
	 * write.
	 */
	private synchronized void logOpenEvent(Context context, String referrer, String userAgent) throws Exception 
	{		
		int httpResponseCode;
		
		try
		{
			httpResponseCode = Utility.logUsage(context, referrer, userAgent);
			// A failed usage request is only logged; the open-event steps below still run.
			if (httpResponseCode != 200)
			{
				System.out.println("[GETJAR] Failed to push USAGE data");
			}
		}
		catch (Throwable t)
		{
			System.out.println("[GETJAR] " + Utility.getExceptionText(t));
		}
		
		if (Utility.hasOpenEventBeenPushed(context))
		{
			System.out.println("[GETJAR] OPEN event already sent, returning");
			
			return;
		}
		
		// Make sure we have a referrer value saved.
		if ((referrer == null) || (referrer.length() <= 0))
		{
			System.out.println("[GETJAR] 'referrer' value not yet persisted, returning");

			return;
		}
		else
		{
			httpResponseCode = Utility.logEvent(context, referrer, userAgent, Utility.EventTypes.OPEN);
			if (httpResponseCode == 200)
			{
				Utility.setOpenEventAsPushed(context);
			}
		}
	}
}
