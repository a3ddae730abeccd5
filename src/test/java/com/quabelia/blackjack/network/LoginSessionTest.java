/*
 * Connects the network session against a scripted replies file, clicks the sign-in view's login
 * control, and waits on latches for the logged-in and protocol-verified events. Each Listener
 * handler stores its argument in a volatile field and counts its latch down, so the test thread
 * can block with a timeout and then read the argument. Both system properties are set before
 * connect and cleared in tearDown.
 */
package com.quabelia.blackjack.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnProtocolVerifiedArgs;
import com.quabelia.multinet.MNDirect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job 1: the session connects, the user logs in on the sign-in view, LOGGED_IN names the
 * configured user, and the server's answer to the protocol check is posted as PROTOCOL_VERIFIED.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

	public static class Listener {
		final CountDownLatch loggedIn = new CountDownLatch(1);
		final CountDownLatch verified = new CountDownLatch(1);
		volatile NetworkOnLoggedInArgs login;
		volatile NetworkOnProtocolVerifiedArgs protocol;

		public void onLoggedIn(NetworkOnLoggedInArgs args) {
			login = args;
			loggedIn.countDown();
		}

		public void onProtocolVerified(NetworkOnProtocolVerifiedArgs args) {
			protocol = args;
			verified.countDown();
		}
	}

	private final Listener listener = new Listener();

	@After
	public void tearDown() {
		EventComponent.getInstance().unsubscribe(listener);
		MNDirect.shutdownSession();
		System.clearProperty("multinet.replies");
		System.clearProperty("multinet.user");
	}

	@Test
	public void logsInAsConfiguredUserAndVerifiesProtocol() throws Exception {
		System.setProperty("multinet.replies", "src/test/resources/replies-login.json");
		System.setProperty("multinet.user", "Tester");
		EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_IN, listener, "onLoggedIn");
		EventComponent.getInstance().subscribe(NetworkEvents.PROTOCOL_VERIFIED, listener, "onProtocolVerified");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		NetworkSessionComponent session = NetworkSessionComponent.getInstance();
		session.connect(session.new SessionProperties(), activity);
		// Runs the main-looper work that connect posted, so the sign-in view can be found.
		shadowOf(Looper.getMainLooper()).idle();
		MNDirect.getView().findViewWithTag("login").performClick();

		// await returns false after 5 s, so a missing event fails the test instead of hanging it.
		assertTrue(listener.loggedIn.await(5, TimeUnit.SECONDS));
		assertEquals(7, listener.login.getPersonId());
		// Matches the multinet.user property set above. The person id 7 is not set anywhere in
		// this test.
		assertEquals("Tester", listener.login.getName());
		assertTrue(listener.verified.await(5, TimeUnit.SECONDS));
		assertEquals(NetworkEnums.NetworkOperationResult.NoError, listener.protocol.getResult());
	}
}
