/*
 * Tests EventCenter's dispatch. postNotificationName calls the handlers registered under an event
 * name, and an observer may remove itself while it is being called. The first test uses
 * MatchMakingComponent's logic-event queue as the visible effect of a handler. The second
 * registers two small observer classes whose no-argument methods are named by string in
 * addObserver.
 */
package com.quabelia.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.matchmaking.TempEventBean;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.NetworkGameplayArgs;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterTest {

	@Test
	public void handlerIsFoundByNameAndExactArgsClass() throws Exception {
		// The queue belongs to a singleton shared by all tests, so it is emptied before and after
		// use.
		List<TempEventBean> queue = MatchMakingComponent.getInstance().getLogicEvents();
		queue.clear();
		EventArgs left = BJEventArgsMapper.getInstance().parseProperties(
				new JSONObject("{\"ai\":7,\"am\":3,\"a\":5}"), NetworkEvents.PLAYER_LEFT);

		// onPlayerLeft(NetworkOnPlayerLeftArgs) takes the parsed args and queues them.
		EventCenter.getInstance().postNotificationName(NetworkEvents.PLAYER_LEFT.getName(), null, left);
		// Exactly one bean was queued, and it holds the very args object that was posted.
		assertEquals(1, queue.size());
		assertEquals(NetworkEvents.PLAYER_LEFT.getName(), queue.get(0).getEventName());
		assertSame(left, queue.get(0).getEventArgs());

		// Args of a superclass under the same name reach no handler.
		EventCenter.getInstance().postNotificationName(NetworkEvents.PLAYER_LEFT.getName(), null,
				new NetworkGameplayArgs());
		// The count is unchanged, because the handler's parameter type must match the posted args
		// class exactly.
		assertEquals(1, queue.size());
		queue.clear();
	}

	/**
	 * Removes itself from "testLeaves" during its own call.
	 */
	public static class LeavesOnFirstCall {
		public void reached() {
			EventCenter.getInstance().removeObserver(this, "testLeaves");
		}
	}

	public static class Stays {
		/**
		 * Set when the second observer is called; read by the test afterwards.
		 */
		boolean reached;

		public void reached() {
			reached = true;
		}
	}

	@Test
	public void anObserverLeavingInItsHandlerLetsTheNextOneHaveTheEvent() {
		Stays next = new Stays();
		// Registration order puts the self-removing observer first, ahead of the one that stays.
		EventCenter.getInstance().addObserver(new LeavesOnFirstCall(), "reached", "testLeaves");
		EventCenter.getInstance().addObserver(next, "reached", "testLeaves");
		EventCenter.getInstance().postNotificationName("testLeaves", null, null);
		// Removed so the shared EventCenter keeps no observer from this test.
		EventCenter.getInstance().removeObserver(next, "testLeaves");
		assertTrue(next.reached);
	}
}
