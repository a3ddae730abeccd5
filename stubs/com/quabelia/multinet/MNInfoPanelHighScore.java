package com.quabelia.multinet;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the online SDK's info panel (HighScore): the stand-in has no panel to attach.
 */
public class MNInfoPanelHighScore {
	public static void bind(Activity activity) {
	}

	public static void bind(View view) {
	}
}
