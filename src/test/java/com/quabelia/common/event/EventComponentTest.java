/*
 * Tests EventComponent's wait gate: after waitFor(id), a post of another event is held until
 * postWait(id) releases it. The handler sets a volatile flag that the test thread polls while
 * sleeping, so delivery is observed from another thread.
 */
package com.quabelia.common.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventComponentTest {

	public static class Later {
		volatile boolean reached;

		public void reached() {
			reached = true;
		}
	}

	/**
	 * Polls every 10 ms until the flag is set or ms milliseconds pass, then returns the flag. Here
	 * 300 ms shows that nothing arrived, and 2000 ms allows time for delivery.
	 */
	private static boolean reachedWithin(Later later, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!later.reached && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return later.reached;
	}

	@Test
	public void eventsQueuedAfterAWaitAreHeldUntilItsEventIsPosted() throws Exception {
		EventIdBean wait = new EventIdBean("testWait");
		EventIdBean later = new EventIdBean("testLater");
		Later observer = new Later();
		EventComponent.getInstance().subscribe(later, observer, "reached");
		try {
			EventComponent.getInstance().waitFor(wait);
			EventComponent.getInstance().post(later, this, null);
			assertFalse(reachedWithin(observer, 300));
		} finally {
			// Posted in finally so the gate opens even if the held-event assertion fails, leaving
			// the singleton usable by later tests.
			EventComponent.getInstance().postWait(wait);
		}
		assertTrue(reachedWithin(observer, 2000));
		EventComponent.getInstance().unsubscribe(observer);
	}
}
