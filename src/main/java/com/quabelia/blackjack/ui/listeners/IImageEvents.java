/*
 * Callback pair reporting either a downloaded Bitmap or a failure message string.
 */
package com.quabelia.blackjack.ui.listeners;

import android.graphics.Bitmap;

public interface IImageEvents {
	
	void downloadComplete(Bitmap bitmap);
	
	void downloadFailed(String error);
	
}
