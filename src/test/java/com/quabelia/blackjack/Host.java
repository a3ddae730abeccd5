package com.quabelia.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.ui.CommonTableActivity;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.StandInServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the app as a launcher does, brings up the
 * activities it starts, lets the main looper run in step with the app's own threads, and taps
 * what a person would tap.
 */
public final class Host {

	/**
	 * BlackJackGameApp with what Robolectric's media player needs to play the app's sounds.
	 */
	public static class App extends BlackJackGameApp {
		private static App last;

		/**
		 * Each test has a new application, which subscribes in its constructor: the last test's
		 * one, still subscribed, would keep those out (observers are told apart by class), so it
		 * is unsubscribed first.
		 */
		public App() {
			// The argument of this(...) runs before the superclass constructor, so the last test's
			// application is unsubscribed before BlackJackGameApp's constructor subscribes this
			// one. A statement in the constructor body would run too late.
			this(unsubscribe(last));
		}

		private App(Object unused) {
			// Kept so that the next test's App can unsubscribe this one.
			last = this;
		}

		private static Object unsubscribe(App old) {
			if (old != null) {
				EventComponent.getInstance().unsubscribe(old);
			}
			return null;
		}

		@Override
		public void onCreate() {
			// Set before super.onCreate so that any player made there already finds its media:
			// 1000 ms long, with no preparation delay.
			ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			super.onCreate();
		}
	}

	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Intents for activities outside the app (store, browser), in the order they were started. */
	public static final List<Intent> outside = new ArrayList<>();
	/** Every screen this run started, finished ones too. */
	private static final List<Activity> launched = new ArrayList<>();

	private Host() {
	}

	/** Starts the manifest's launcher activity; without the splash unless asked for. */
	public static Activity start(boolean splash) {
		Application app = RuntimeEnvironment.getApplication();
		if (!splash) {
			// Cleared before the launch, so the first screen is built with it already set.
			BlackJackGameApp.getInstance().setFirstTime(false);
		}
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return current();
	}

	private static void launch(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// The old top is paused before the new screen is set up and stopped after, as Android
		// orders a hand-over. A finishing top is left alone because step() tears it down.
		ActivityController<? extends Activity> top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
		if (top != null && !top.get().isFinishing()) {
			top.pause();
		}
		screens.add(Robolectric.buildActivity(type, intent).setup());
		launched.add(current());
		if (top != null && !top.get().isFinishing()) {
			top.stop();
		}
	}

	/** One step: the main looper runs 20 ms, started activities come up, finished ones go. */
	public static void step() {
		// Runs what is due on the main looper within 20 ms of its clock; the real sleep below
		// gives the app's own threads time in wall time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// An intent without a component counts as outside.
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				launch(next);
			} else {
				outside.add(next);
			}
		}
		// Goes top-down so that removing an item leaves the lower indices valid. When the removed
		// screen was the top, the one beneath comes back before the finished one is destroyed.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (screen.get().isFinishing()) {
				screens.remove(i);
				if (i == screens.size() && !screens.isEmpty()) {
					screens.get(i - 1).start().resume();
				}
				screen.pause().stop().destroy();
			}
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs the app until done holds, at most ms; returns whether it came to hold. */
	public static boolean waitFor(long ms, BooleanSupplier done) {
		// The deadline is wall time. The do-while makes at least one step even when ms is 0.
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			if (done.getAsBoolean()) {
				return true;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Runs the app for ms. */
	public static void run(long ms) {
		waitFor(ms, () -> false);
	}

	/** The screen on top. */
	public static Activity current() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** Waits up to 10 s for an activity of that type on top. */
	public static <T extends Activity> T await(Class<T> type) {
		if (!waitFor(10000, () -> type.isInstance(current()))) {
			throw new AssertionError("no " + type.getSimpleName() + " on top, but " + current());
		}
		return type.cast(current());
	}

	/** Taps a shown view of the top screen. */
	public static void tap(int id) {
		View view = current().findViewById(id);
		if (view == null || !view.isShown()) {
			throw new AssertionError("no view shown with id " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		}
		view.performClick();
		step();
	}

	/** Logs in from the login screen: its log-in button, the sign-in stand-in's, then its back button. */
	public static void logIn() {
		// The result is not checked here; tap() throws if the button is still not shown.
		waitFor(5000, () -> current().findViewById(R.id.loginButton).isShown());
		tap(R.id.loginButton);
		// The view is looked up once; the wait below polls that same view.
		View login = MNDirect.getView().findViewWithTag("login");
		if (!waitFor(5000, login::isShown)) {
			throw new AssertionError("the sign-in view is not shown");
		}
		login.performClick();
		if (!waitFor(5000, MNDirect::isUserLoggedIn)) {
			throw new AssertionError("not logged in");
		}
		run(1500);
		MNDirect.getView().findViewWithTag("back").performClick();
	}

	/** Marks how far the app's event queue has got. */
	public static class Marker {
		/**
		 * Volatile because it is written where the event queue dispatches and read by waitFor on
		 * the test thread.
		 */
		volatile boolean reached;

		public void reached() {
			reached = true;
		}
	}

	/**
	 * Lets the events queued so far (and those they post, three deep) be dispatched in this run: a
	 * logout's screen changes would otherwise land in the next run.
	 */
	private static void drain() {
		EventIdBean drained = new EventIdBean("hostDrained");
		// Each marker is dispatched only after what was queued before it, so each round also lets
		// through what the previous round posted.
		for (int i = 0; i < 3; i++) {
			Marker marker = new Marker();
			EventComponent.getInstance().subscribe(drained, marker, "reached");
			EventComponent.getInstance().post(drained, marker, null);
			waitFor(5000, () -> marker.reached);
			// Unsubscribed each round: the next Marker has the same class, and observers are told
			// apart by class.
			EventComponent.getInstance().unsubscribe(marker);
		}
	}

	/** The last message of that name the client sent, or null. */
	public static JSONObject sent(String name) {
		String found = null;
		for (String message : StandInServer.getSentMessages()) {
			// Keeps the last match. The "$" stops "q" from matching "qi$...". For example,
			// "qi${...}" gives "{...}".
			found = message.startsWith(name + "$") ? message.substring(name.length() + 1) : found;
		}
		try {
			return found == null ? null : new JSONObject(found);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Ends the run: the session and every screen, so that the next test starts afresh. */
	public static void stop() {
		// A table is first left to the summary, as when its room ends: a logout alone keeps the
		// table's logic subscribed, and it would take the next run's table events.
		if (current() instanceof CommonTableActivity && MNDirect.getSession().isInGameRoom()) {
			MNDirect.getSession().leaveRoom();
			waitFor(10000, () -> !(current() instanceof CommonTableActivity));
		}
		MNDirect.shutdownSession();
		// Drained after the shutdown, so the logout's screen changes happen in this run.
		drain();
		// The flag is static: cleared, the next start connects (and reads its replies file) again.
		BlackJackGameApp.getInstance().setMnDirectInitialized(false, null);
		// Screens are finished and destroyed top-down, with no screen resumed in between.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			screen.get().finish();
			screen.pause().stop().destroy();
		}
		screens.clear();
		outside.clear();
		// A screen that drops its events only when it hands over to another would keep the next
		// run's screens of its class from subscribing (observers are told apart by class).
		for (Activity screen : launched) {
			EventComponent.getInstance().unsubscribe(screen);
		}
		launched.clear();
		System.clearProperty("multinet.replies");
		System.clearProperty("multinet.user");
	}
}
