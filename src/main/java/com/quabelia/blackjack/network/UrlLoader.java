package com.quabelia.blackjack.network;

import com.quabelia.common.utils.PLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a URL on the calling thread and hands the whole response body, as one String, to a
 * method on the observer named by selector.
 */
public class UrlLoader {
	private final String url;
	private URLConnection connection;
	private static final String TAG = "UrlLoader";
	private final Object observer;
	private final String selector;
	
	public UrlLoader(final String url, Object observer, String selector) {
		this.url = url;
		this.observer = observer;
		this.selector = selector;
	}

	public void load() {
		try {
			final URL targetUrl = new URL(url);
			connection = targetUrl.openConnection();
			connection.setUseCaches(false);
			// Only the connect phase is limited, to 60 seconds. No read timeout is set here.
			connection.setConnectTimeout(60000);
			connection.connect();
			
			final StringBuffer stringBuffer = new StringBuffer();
			final BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF8"));
			while (true) {
				final String stringLine = buffReader.readLine();
				if (stringLine == null) {
					break;
				} else {
					// readLine strips line terminators, so lines are joined without separators.
					// For example, "a\nb" arrives as "ab".
					stringBuffer.append(stringLine);
				}
			}
			buffReader.close();
			// This only clears the reference. The stream was already closed on the line above.
			stop();
			PLog.d("URLConnection", "load \"" + url + "\" finished");
			PLog.d("URLConnection", "readed: \"" + stringBuffer.toString() + "\"");
			// the observer's callback is looked up by name and gets the whole response
			final Method method = observer.getClass().getMethod(selector, String.class);
			method.invoke(observer, stringBuffer.toString());
		} catch (Exception e) {
			// A missing callback or an exception thrown inside it is only logged. A failed load
			// reaches the observer as a null body. On an I/O failure the reader is not closed.
			PLog.e(TAG, e.getMessage(), e);
			if (!(e instanceof ReflectiveOperationException)) {
				try {
					observer.getClass().getMethod(selector, String.class).invoke(observer, (String) null);
				} catch (Exception callbackFailure) {
					PLog.e(TAG, callbackFailure.getMessage(), callbackFailure);
				}
			}
		}
	}

	public void stop() {
		connection = null;
	}

	public String getUrl() {
		return url;
	}

}
