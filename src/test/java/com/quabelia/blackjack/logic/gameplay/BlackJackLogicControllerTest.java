/*
 * Drives a real login and table join against a scripted server replies file, then hands the client
 * one end-of-hand game message and checks the slot results, the chat line naming the winner and
 * the rebuy request that follow. The Screen subscriber only queues each event it hears, and next()
 * drains that queue in arrival order, so the test thread waits for events posted on other threads.
 * Order matters: the replies property is set before connect, and all subscriptions are made before
 * login so that no event is missed.
 */
package com.quabelia.blackjack.logic.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.LogicEnums.SlotState;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.multinet.MNDirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The end of a hand whose winner has a winner context, through the program's own join: Player
 * logs in and joins a table; the stand-in server (replies-hand.json) seats Player at slot 0 and an
 * AI at slot 1 and starts a hand. Results are read from the events and beans the table screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackJackLogicControllerTest {

	/**
	 * Its handler methods are named by string in the subscribe calls below, so renaming one
	 * without changing its subscribe call leaves that event unheard.
	 */
	public static class Screen {
		final BlockingQueue<EventArgs> queue = new LinkedBlockingQueue<EventArgs>();

		public void onLoggedIn(GameLoggedInArgs args) { queue.add(args); }
		public void onPlayerDoTurn(LogicPlayerDoTurnArgs args) { queue.add(args); }
		public void onEndHand(LogicEndHandArgs args) { queue.add(args); }
		public void onRebuyNeeded(RebuyNeededArgs args) { queue.add(args); }
	}

	/**
	 * One subscriber per test object; tearDown unsubscribes it so that it hears nothing from later
	 * tests.
	 */
	private final Screen screen = new Screen();

	@Before
	public void joinTable() throws Exception {
		// Read when the session connects at the connect call below, so it has to be set before
		// that.
		System.setProperty("multinet.replies", "src/test/resources/replies-hand.json");
		EventComponent.getInstance().subscribe(GameEvents.LOGGED_IN, screen, "onLoggedIn");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DO_TURN, screen, "onPlayerDoTurn");
		EventComponent.getInstance().subscribe(LogicEvents.END_HAND, screen, "onEndHand");
		EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, screen, "onRebuyNeeded");
		// Only a started activity is needed here, as the context handed to connect.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NetworkSessionComponent session = NetworkSessionComponent.getInstance();
		session.connect(session.new SessionProperties(), activity);
		// Lets the work that connect posted to the main looper run before the sign-in view is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		MNDirect.getView().findViewWithTag("login").performClick();
		next(GameLoggedInArgs.class);

		// The join counts as done once the first turn is offered, which the replies file sends
		// after seating.
		GameComponent.getInstance().customMatch(new MatchParametersBean(1, 1000, false, true));
		next(LogicPlayerDoTurnArgs.class);
	}

	@After
	public void tearDown() {
		EventComponent.getInstance().unsubscribe(screen);
		// Clearing the replies property keeps a later test class from connecting with this file.
		MNDirect.shutdownSession();
		System.clearProperty("multinet.replies");
	}

	@SuppressWarnings("unchecked")
	private <T extends EventArgs> T next(Class<T> type) throws InterruptedException {
		// Each poll waits up to 5 s for one more event, and events of other types are discarded.
		// For example, with a turn event and then an end-of-hand event queued,
		// next(LogicEndHandArgs.class) drops the turn. It fails only after 5 s with no event at
		// all.
		for (EventArgs args; (args = screen.queue.poll(5, TimeUnit.SECONDS)) != null;) {
			if (type.isInstance(args)) {
				return (T) args;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static PlayerSlotBean slot(long personId) {
		// Reads the first slot of the person with that id.
		return PersonsComponent.getInstance().findById(personId).getPlayerData().getSlot(0);
	}

	@Test
	public void handEndGivesEachSlotsResultAndTheWinner() throws Exception {
		// The chat dialog subscribes the chat when it opens.
		ChatComponent.getInstance().subscribeToEvents();
		// Delivered the way the SDK hands a game message to the program, in the "#name$json" form.
		// Its persons 1001 and -5 are the ids the assertions below look up.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#b${\"k\":-1,\"r\":1,\"a\":9,"
				+ "\"h\":[519,262],\"i\":[\"300\"],\"p\":{\"ar\":100,\"as\":1000},\"c\":["
				+ "{\"ai\":1001,\"ah\":0,\"x\":4,\"v\":1300,\"n\":{},\"e\":[{\"t\":0,\"u\":300,\"b\":3,\"w\":[8,779]}],"
				+ "\"z\":{\"aa\":{\"ad\":[8,779],\"ae\":3},\"ab\":[{\"v\":0,\"ac\":300}]}},"
				+ "{\"ai\":-5,\"ah\":1,\"x\":4,\"v\":500,\"n\":{},\"e\":[{\"t\":0,\"u\":300,\"b\":5,\"w\":[7,262]}]}]}", null);

		// Slot states are read only once END_HAND has arrived, the event the table screen reacts
		// to.
		next(LogicEndHandArgs.class);
		assertEquals(SlotState.SlotHasWon, slot(1001).getSlotState());
		assertEquals(SlotState.SlotHasLost, slot(-5).getSlotState());
		assertTrue(ChatComponent.getInstance().getLatest().getText().contains("Player won the main pot"));
		// By this point next() has dropped everything up to END_HAND, so only a rebuy event queued
		// after it can match. A delta of 0 makes the comparison exact.
		assertEquals(100, next(RebuyNeededArgs.class).getMinRebuy(), 0);
	}
}
