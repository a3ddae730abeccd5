/*
 * Tests rebuying and leaving a table. joinTable opens a table through play now, and
 * handEndsOutOfChips then injects a hand-end message and waits for RanOutOfChipsDialog to show.
 * One test rebuys the maximum and checks the seat and the "ps" sent; another has the rebuy refused
 * and ends on GameSummaryActivity. The third leaves by the back button, checks the summary
 * figures, and checks that the timer threads the table started have ended, found by comparing
 * timers() before and after the table opens.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.RanOutOfChipsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Jobs 10 and 11: Player joins with Play Now; the server (replies-rebuy*.json) ends a hand with
 * rebuy limits, and answers the rebuy; leaving by the back button or the room's end by the server
 * shows the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class RebuyAndLeaveJobTest {

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * The wait for play now to be enabled comes first, so joinTable's tap is made only once the
	 * lobby is ready.
	 */
	private static void lobby(String replies) {
		System.setProperty("multinet.replies", "src/test/resources/" + replies);
		Host.start(false);
		Host.logIn();
		Host.await(LobbyActivity.class);
		assertTrue(Host.waitFor(10000, () -> Host.current().findViewById(R.id.playNowButton).isEnabled()));
	}

	private static GameTableActivity joinTable(String replies) {
		lobby(replies);
		Host.tap(R.id.playNowButton);
		return Host.await(GameTableActivity.class);
	}

	/** The server ends the hand: the local player lost the last chips and may rebuy 100-1,000. */
	private static Dialog handEndsOutOfChips() {
		// The message goes to the session directly. The wait then needs the latest dialog to be a
		// RanOutOfChipsDialog that is also showing.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#b${\"k\":-1,\"r\":1,\"a\":3,"
				+ "\"p\":{\"ar\":100,\"as\":1000,\"ec\":500},\"c\":[{\"ai\":1001,\"ah\":0,\"x\":4,\"v\":0,\"n\":{},"
				+ "\"e\":[{\"t\":0,\"u\":100,\"b\":5,\"w\":[7,262]}]}]}", null);
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof RanOutOfChipsDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void rebuyOfTheChosenAmountFillsTheSeat() {
		GameTableActivity table = joinTable("replies-rebuy.json");
		Dialog rebuy = handEndsOutOfChips();
		// The limits show as $100 and $1K, with the maximum abbreviated.
		assertEquals("Min\n$100", ((TextView) rebuy.findViewById(R.id.ran_out_of_chips_min_btn)).getText().toString());
		assertEquals("Max\n$1K", ((TextView) rebuy.findViewById(R.id.ran_out_of_chips_max_btn)).getText().toString());

		// Slot 0's timer must run while the dialog is open, and must have stopped by the time the
		// rebuy has filled the seat.
		View timer = table.findViewById(R.id.game_table_player0_hud).findViewById(R.id.game_table_hud_timer);
		assertTrue(Host.waitFor(5000, timer::isShown));

		// Max is chosen and then buy is clicked. The seat then shows $1,000, the client sent a
		// "ps" with c=1000, and no "rebuyCompleted" went out.
		rebuy.findViewById(R.id.ran_out_of_chips_max_btn).performClick();
		rebuy.findViewById(R.id.ran_out_of_chips_buy_btn).performClick();
		TextView pot = table.findViewById(R.id.game_table_player0_hud).findViewById(R.id.game_table_hud_player_buyin);
		assertTrue(Host.waitFor(5000, () -> "$1,000".equals(pot.getText().toString()) && !timer.isShown()));
		assertEquals(1000, Host.sent("ps").optInt("c"));
		assertTrue(!rebuy.isShowing() && Host.sent("rebuyCompleted") == null);
	}

	@Test
	public void refusedRebuyEndsOnTheSummaryWhenTheServerEndsTheRoom() {
		joinTable("replies-rebuy-refused.json");
		// Buy is clicked without choosing an amount; the "ps" sent carries c=500.
		handEndsOutOfChips().findViewById(R.id.ran_out_of_chips_buy_btn).performClick();

		GameSummaryActivity summary = Host.await(GameSummaryActivity.class);
		// The summary shows $150 before and $50 after, so $100 is labelled lost.
		assertTrue(Host.waitFor(5000, () -> text(summary, R.id.game_summary_earned).equals("$100")));
		assertEquals("$150", text(summary, R.id.game_summary_bankroll_before));
		assertEquals("$50", text(summary, R.id.game_summary_bankroll_after));
		assertEquals(summary.getString(R.string.summary_lost), text(summary, R.id.game_summary_earned_label));
		assertTrue(Host.sent("ps").optInt("c") == 500 && Host.sent("rebuyCompleted") == null);
	}

	@Test
	public void leavingByTheBackButtonShowsTheSummaryAndItsOkTheLobby() {
		lobby("replies-rebuy.json");
		// Timer threads already alive in the lobby are taken first, so removeAll leaves only those
		// the table started.
		Set<Thread> lobby = timers();
		Host.tap(R.id.playNowButton);
		Host.await(GameTableActivity.class);
		// Those the table started: among them the countdown of each of its three seats.
		Set<Thread> table = timers();
		table.removeAll(lobby);
		assertTrue(table.size() >= 3);
		// The injected "#r" sets the bankroll to 5300. Against the 5000 before the table, the
		// summary shows $300 earned.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#r${\"ca\":5300}", null);
		assertTrue(Host.waitFor(5000, () -> PersonsComponent.getInstance().findLocal().getBankroll() == 5300));
		Host.tap(R.id.table_screen_back);
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave instanceof MessageDialog && leave.isShowing());
		// The right-hand OK of the leave dialog confirms leaving.
		leave.findViewById(R.id.message_dialog_ok_right).performClick();

		GameSummaryActivity summary = Host.await(GameSummaryActivity.class);
		assertTrue(Host.waitFor(5000, () -> text(summary, R.id.game_summary_earned).equals("$300")));
		assertEquals("$5,000", text(summary, R.id.game_summary_bankroll_before));
		assertEquals("$5,300", text(summary, R.id.game_summary_bankroll_after));
		assertEquals(summary.getString(R.string.summary_earned), text(summary, R.id.game_summary_earned_label));
		// Every timer thread the table started must have ended once the summary is up.
		assertTrue(Host.waitFor(5000, () -> table.stream().noneMatch(Thread::isAlive)));
		Host.tap(R.id.game_summary_button_ok);
		Host.await(LobbyActivity.class);
	}

	/** The threads of the timers running now. */
	private static Set<Thread> timers() {
		// Thread.getAllStackTraces gives the live threads. java.util.Timer names its threads
		// "Timer-" followed by a number, so this picks out those.
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}
}
