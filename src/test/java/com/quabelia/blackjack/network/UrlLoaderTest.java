/*
 * Loads from a localhost port where no server is expected and checks that the observer is still
 * called, with a null body rather than its initial empty string. The assertions come straight
 * after load(), so they rely on the callback arriving before load() returns.
 */
package com.quabelia.blackjack.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lobby's statistics load (NetworkInfoComponent) when the web server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlLoaderTest {

	public static class Observer {
		boolean called;
		String body = "";

		public void onStatisticArrived(String data) {
			called = true;
			body = data;
		}
	}

	@Test
	public void aFailedLoadReachesTheObserverWithoutABody() {
		Observer observer = new Observer();
		new UrlLoader("http://localhost:1/user_ajax_host.php", observer, "onStatisticArrived").load();
		assertTrue(observer.called);
		assertNull(observer.body);
	}
}
