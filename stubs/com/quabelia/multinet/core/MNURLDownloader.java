package com.quabelia.multinet.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the online SDK's URL downloader: a real HTTP(S) GET on its own thread; the body is
 * given to readData, a failure to the error handler.
 */
public abstract class MNURLDownloader {
	private HostnameVerifier hostnameVerifier;

	public interface IErrorEventHandler {
		void downloaderLoadFailed(MNURLDownloader downloader, ErrorInfo error);
	}

	public static class ErrorInfo {
		private final String message;

		public ErrorInfo(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	protected abstract void readData(InputStream inputStream) throws IOException;

	public void setHttpsHostnameVerifier(HostnameVerifier verifier) {
		hostnameVerifier = verifier;
	}

	/**
	 * postBody is not used: every download is a GET.
	 */
	protected void loadURL(final String url, String postBody, final IErrorEventHandler errorHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (hostnameVerifier != null && connection instanceof HttpsURLConnection) {
						((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
					}
					readData(connection.getInputStream());
				} catch (Exception e) {
					if (errorHandler != null) {
						errorHandler.downloaderLoadFailed(MNURLDownloader.this, new ErrorInfo(String.valueOf(e.getMessage())));
					}
				}
			}
		}, "url-downloader").start();
	}
}
