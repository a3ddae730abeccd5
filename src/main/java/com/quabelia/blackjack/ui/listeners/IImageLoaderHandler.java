/*
 * Callback interface handing a loaded Bitmap to implementers through imageLoaded.
 */
package com.quabelia.blackjack.ui.listeners;

import android.graphics.Bitmap;

public interface IImageLoaderHandler {
	
	void imageLoaded(Bitmap image);
}
