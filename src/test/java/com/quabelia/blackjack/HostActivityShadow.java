package com.quabelia.blackjack;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: an activity's managed dialogs (showDialog) as Android runs them, where the
 * dialog's onCreate runs before onPrepareDialog. Robolectric's own ShadowActivity prepares the
 * dialog first and creates it only when it is shown. Named in robolectric.properties.
 */
@Implements(Activity.class)
public class HostActivityShadow extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Android.class, real).showDialog(id, args);
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		reflector(Android.class, real).dismissDialog(id);
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		reflector(Android.class, real).removeDialog(id);
	}

	/**
	 * Gives access to Activity's own implementations of the three dialog methods.
	 */
	@ForType(Activity.class)
	interface Android {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
