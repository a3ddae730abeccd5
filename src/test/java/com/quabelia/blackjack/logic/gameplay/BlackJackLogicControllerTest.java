package com.quabelia.blackjack.logic.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.LogicEnums.SlotState;
import com.quabelia.blackjack.logic.LogicEnums.TurnType;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.network.LoginSessionTest;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.LogicPlayerCardsChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.LogicPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 5-9 through the program's own join: Tester (id 7) logs in and joins a table; the stand-in
 * server (replies-logic.json) seats Tester at slot 0 and an AI at slot 1, starts a hand and
 * answers each "pq". Results are read from the events and beans the table screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackJackLogicControllerTest {

	public static class Screen {
		final List<EventArgs> seen = new CopyOnWriteArrayList<EventArgs>();
		final BlockingQueue<EventArgs> queue = new LinkedBlockingQueue<EventArgs>();

		private void add(EventArgs args) {
			seen.add(args);
			queue.add(args);
		}

		public void onLoggedIn(GameLoggedInArgs args) { add(args); }
		public void onPlayerJoined(LogicPlayerJoinedArgs args) { add(args); }
		public void onPlayerDoTurn(LogicPlayerDoTurnArgs args) { add(args); }
		public void onPlayerCardsChanged(LogicPlayerCardsChangedArgs args) { add(args); }
		public void onEndHand(LogicEndHandArgs args) { add(args); }
		public void onRebuyNeeded(RebuyNeededArgs args) { add(args); }
	}

	private final Screen screen = new Screen();
	private LogicPlayerDoTurnArgs offered;

	@Before
	public void joinTable() throws Exception {
		System.setProperty("multinet.replies", "src/test/resources/replies-logic.json");
		System.setProperty("multinet.user", "Tester");
		EventComponent.getInstance().subscribe(GameEvents.LOGGED_IN, screen, "onLoggedIn");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_JOINED, screen, "onPlayerJoined");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DO_TURN, screen, "onPlayerDoTurn");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_CARDS_CHANGED, screen, "onPlayerCardsChanged");
		EventComponent.getInstance().subscribe(LogicEvents.END_HAND, screen, "onEndHand");
		EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, screen, "onRebuyNeeded");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NetworkSessionComponent session = NetworkSessionComponent.getInstance();
		session.connect(session.new SessionProperties(), activity);
		shadowOf(Looper.getMainLooper()).idle();
		MNDirect.getView().findViewWithTag("login").performClick();
		next(GameLoggedInArgs.class);

		GameComponent.getInstance().customMatch(new MatchParametersBean(1, 1000, false, true));
		offered = next(LogicPlayerDoTurnArgs.class);
	}

	@After
	public void tearDown() {
		EventComponent.getInstance().unsubscribe(screen);
		MNDirect.shutdownSession();
		System.clearProperty("multinet.replies");
		System.clearProperty("multinet.user");
	}

	@SuppressWarnings("unchecked")
	private <T extends EventArgs> T next(Class<T> type) throws InterruptedException {
		for (EventArgs args; (args = screen.queue.poll(5, TimeUnit.SECONDS)) != null;) {
			if (type.isInstance(args)) {
				return (T) args;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Posts the choice as BetDialog and PanelController do; returns the "pq" the server got. */
	private JSONObject play(double stake, TurnType turn, int nth) throws Exception {
		EventComponent.getInstance().post(UIEvents.PLAYER_DO_TURN_FINISHED, this, new UIPlayerDoTurnFinishedArgs(stake, turn));
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			int n = 0;
			for (String message : StandInServer.getSentMessages()) {
				if (message.startsWith("pq$") && ++n == nth) {
					return new JSONObject(message.substring(3));
				}
			}
		}
		throw new AssertionError("no pq");
	}

	private static PlayerSlotBean slot(long personId) {
		return PersonsComponent.getInstance().findById(personId).getPlayerData().getSlot(0);
	}

	@Test
	public void seatsAreFilledFromTheJoinsTableState() {
		PlayerBean ai = PersonsComponent.getInstance().findBySlot(1);
		assertEquals(7, PersonsComponent.getInstance().findBySlot(0).getPersonId());
		assertEquals(-5, ai.getPersonId());
		assertNotEquals("", ai.getName());
		int joined = 0;
		for (EventArgs args : screen.seen) {
			joined += (args instanceof LogicPlayerJoinedArgs) ? 1 : 0;
		}
		assertEquals(2, joined);
	}

	@Test
	public void handOffersBetChoicesAndSendsTheBet() throws Exception {
		TurnPropertiesContainer turns = new TurnPropertiesContainer(offered.getTurns());
		assertTrue(turns.hasTypes(TurnType.SkipRound));
		assertEquals(10, turns.getByType(TurnType.Bet).getMinStake(), 0);
		assertEquals(500, turns.getByType(TurnType.Bet).getMaxStake(), 0);

		JSONObject sent = play(300, TurnType.Bet, 1);
		assertEquals(300, sent.getDouble("b"), 0);
		assertEquals(TurnType.Bet.getId(), sent.getInt("a"));
	}

	@Test
	public void hitIsSentAndTheNewCardShowsInTheSlot() throws Exception {
		play(300, TurnType.Bet, 1);
		assertTrue(new TurnPropertiesContainer(next(LogicPlayerDoTurnArgs.class).getTurns()).hasTypes(TurnType.Hit));
		assertEquals(TurnType.Hit.getId(), play(0, TurnType.Hit, 2).getInt("a"));

		CardSetBean cards;
		do {
			LogicPlayerCardsChangedArgs changed = next(LogicPlayerCardsChangedArgs.class);
			cards = (changed.getPersonId() == 7) ? slot(7).getCardSet() : new CardSetBean();
		} while (cards.count() < 3);
		assertEquals(new CardBean(513), cards.getCardAtPosition(2));
		assertEquals(19, slot(7).getSlotPoints()[0]);
	}

	@Test
	public void handEndGivesEachSlotsResultAndTheWinner() throws Exception {
		// The chat dialog subscribes the chat when it opens.
		ChatComponent.getInstance().subscribeToEvents();
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#b${\"k\":-1,\"r\":1,\"a\":9,"
				+ "\"h\":[519,262],\"i\":[\"300\"],\"p\":{\"ar\":100,\"as\":1000},\"c\":["
				+ "{\"ai\":7,\"ah\":0,\"x\":4,\"v\":1300,\"n\":{},\"e\":[{\"t\":0,\"u\":300,\"b\":3,\"w\":[8,779]}],"
				+ "\"z\":{\"aa\":{\"ad\":[8,779],\"ae\":3},\"ab\":[{\"v\":0,\"ac\":300}]}},"
				+ "{\"ai\":-5,\"ah\":1,\"x\":4,\"v\":500,\"n\":{},\"e\":[{\"t\":0,\"u\":300,\"b\":5,\"w\":[7,262]}]}]}", null);

		next(LogicEndHandArgs.class);
		assertEquals(SlotState.SlotHasWon, slot(7).getSlotState());
		assertEquals(SlotState.SlotHasLost, slot(-5).getSlotState());
		assertTrue(ChatComponent.getInstance().getLatest().getText().contains("Tester won the main pot"));
		assertEquals(100, next(RebuyNeededArgs.class).getMinRebuy(), 0);
	}
}
