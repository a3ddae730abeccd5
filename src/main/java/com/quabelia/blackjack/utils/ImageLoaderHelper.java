/*
 * Downloads images one at a time through a first-in, first-out queue of URL and handler pairs.
 * loadURL enqueues a request and starts a download only when none is running. The singleton then
 * hears each finish or failure, answers the head entry's handler, drops that entry and starts the
 * next URL. The loading flag and the queue head together mark the request in flight, so they must
 * change together.
 */
package com.quabelia.blackjack.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabelia.blackjack.ui.listeners.IImageEvents;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.multinet.core.MNURLDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class ImageLoaderHelper implements IImageEvents {

	private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();
	/**
	 * While loading is true, the head entry is the one being downloaded.
	 */
	private List<LoadingHelper> eventHandlers = new ArrayList<LoadingHelper>();
	private boolean loading = false;

	public static ImageLoaderHelper getInstance() {
		return INSTANCE;
	}

	private class LoadingHelper {
		private IImageLoaderHandler eventHandler;
		private String url;

		public LoadingHelper(String aUrl, IImageLoaderHandler handler) {
			eventHandler = handler;
			url = aUrl;
		}

		public void clear() {
			url = null;
			eventHandler = null;
		}

		public String getUrl() {
			return url;
		}

		public IImageLoaderHandler getEventHandler() {
			return eventHandler;
		}
	}

	/**
	 * A new instance is made per URL, and it reports back through IImageEvents.
	 */
	private class UrlDownloaderHelper extends MNURLDownloader implements
			MNURLDownloader.IErrorEventHandler {

		private IImageEvents eventHandler = null;

		public void loadUrl(String url, IImageEvents aHandler) {
			eventHandler = aHandler;
			this.setHttpsHostnameVerifier(new BrowserCompatHostnameVerifier());
			// Passes itself as the error handler, so failures arrive at downloaderLoadFailed.
			this.loadURL(url, null, this);
		}

		@Override
		public void downloaderLoadFailed(MNURLDownloader downloader,
				ErrorInfo error) {

			if (eventHandler != null) {
				eventHandler.downloadFailed(error.getMessage());
			}
		}

		@Override
		protected void readData(InputStream inputStream) throws IOException {
			try {
				// BitmapFactory returns null for data it cannot decode rather than throwing, so a
				// handler can also get null through downloadComplete.
				Bitmap avatar = BitmapFactory.decodeStream(inputStream);

				if (eventHandler != null) {
					eventHandler.downloadComplete(avatar);
				}
			} catch (Exception e) {
				if (eventHandler != null) {
					// Exceptions are reported with an empty message.
					eventHandler.downloadFailed("");
				}
			} finally {
				inputStream.close();
			}
		}
	}

	public void loadURL(String url, IImageLoaderHandler aEventHandler) {

		LoadingHelper loadingHelper = new LoadingHelper(url, aEventHandler);
		if (eventHandlers == null) {
			eventHandlers = new ArrayList<LoadingHelper>();
		}
		eventHandlers.add(loadingHelper);
		// Example: loadURL(A) starts A and sets loading; loadURL(B) only queues B. When A
		// finishes, B starts, and when B finishes, loading goes back to false.
		if (!loading) {
			UrlDownloaderHelper downloaderHelper = new UrlDownloaderHelper();
			downloaderHelper.loadUrl(url, this);
			loading = true;
		}
	}

	@Override
	public void downloadComplete(Bitmap image) {
		// With nothing queued, only the flag is reset.
		if (eventHandlers == null || eventHandlers.isEmpty())
			loading = false;
		else {
			LoadingHelper helper = eventHandlers.get(0);
			if (helper.getEventHandler() != null)
				helper.getEventHandler().imageLoaded(image);
			helper.clear();
			eventHandlers.remove(0);
			if (!eventHandlers.isEmpty()) {
				UrlDownloaderHelper downloaderHelper = new UrlDownloaderHelper();
				downloaderHelper.loadUrl(eventHandlers.get(0).getUrl(), this);
			} else
				loading = false;
		}
	}

	@Override
	public void downloadFailed(String error) {
		if (eventHandlers == null || eventHandlers.isEmpty())
			loading = false;
		else {
			LoadingHelper helper = eventHandlers.get(0);
			if (helper.getEventHandler() != null)
				helper.getEventHandler().imageLoaded(null);
			helper.clear();
			eventHandlers.remove(0);
			if (!eventHandlers.isEmpty()) {
				UrlDownloaderHelper downloaderHelper = new UrlDownloaderHelper();
				downloaderHelper.loadUrl(eventHandlers.get(0).getUrl(), this);
			} else
				loading = false;
		}
	}

	/**
	 * Drops the handler's queued requests; the one being downloaded stays at the head of the
	 * queue, with no handler to answer.
	 */
	public void removeHandler(IImageLoaderHandler aEventHandler) {
		if (eventHandlers != null)
			for (int i = eventHandlers.size() - 1; i >= 0; i--)
				if (eventHandlers.get(i).getEventHandler() == aEventHandler) {
					// The head is cleared instead of removed so the next finish still removes the
					// entry that matches the download in flight.
					if (i == 0 && loading)
						eventHandlers.get(i).clear();
					else
						eventHandlers.remove(i);
				}
	}
}
