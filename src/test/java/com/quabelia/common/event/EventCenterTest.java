package com.quabelia.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
		List<TempEventBean> queue = MatchMakingComponent.getInstance().getLogicEvents();
		queue.clear();
		EventArgs left = BJEventArgsMapper.getInstance().parseProperties(
				new JSONObject("{\"ai\":7,\"am\":3,\"a\":5}"), NetworkEvents.PLAYER_LEFT);

		// onPlayerLeft(NetworkOnPlayerLeftArgs) takes the parsed args and queues them.
		EventCenter.getInstance().postNotificationName(NetworkEvents.PLAYER_LEFT.getName(), null, left);
		assertEquals(1, queue.size());
		assertEquals(NetworkEvents.PLAYER_LEFT.getName(), queue.get(0).getEventName());
		assertSame(left, queue.get(0).getEventArgs());

		// Args of a superclass under the same name reach no handler.
		EventCenter.getInstance().postNotificationName(NetworkEvents.PLAYER_LEFT.getName(), null,
				new NetworkGameplayArgs());
		assertEquals(1, queue.size());
		queue.clear();
	}
}
