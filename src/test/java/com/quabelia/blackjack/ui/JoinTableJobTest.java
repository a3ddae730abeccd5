/*
 * Tests joining a table: quick play from the lobby or the dashboard, choosing from
 * TableJoinActivity's list, the new-table button, refused and watch-only joins, and the list's
 * paging and gallery. lobby sets the replies file, starts the host, logs in, and waits for the
 * bankroll and the stake descriptions, so each test begins with that data loaded. Tests act
 * through taps and hand-built touch events, then check fields of the messages the client sent,
 * read with Host.sent by prefix. Two tests build TablesGallery directly on a bare Activity instead
 * of going through the host.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.TablesComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.ui.tables.EmptyTable;
import com.quabelia.blackjack.ui.tables.TablesGallery;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.multinet.MNDirect;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Jobs 3-5: quick play from the lobby and from the dashboard, the table list (a stake, a table by
 * id, a new table, a refused join, a watch-only table) and taking a seat as a spectator. The
 * server's part is replies-join.json, or replies-watch.json for refusals and watching.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTableJobTest {

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * The replies property must be set before Host.start. The lobby is returned only after the
	 * bankroll reads 5000 and at least one stake description has loaded.
	 */
	private static LobbyActivity lobby(String replies) {
		System.setProperty("multinet.replies", "src/test/resources/" + replies);
		Host.start(false);
		Host.logIn();
		LobbyActivity lobby = Host.await(LobbyActivity.class);
		// The bankroll and the stakes (the rules' descriptions) have come.
		assertTrue(Host.waitFor(10000, () -> PersonsComponent.getInstance().findLocal().getBankroll() == 5000
				&& !GameRulesComponent.getInstance().findAllWithDescription().isEmpty()));
		return lobby;
	}

	/** Taps the lobby's button with that text (the layout gives it no id). */
	private static void tap(LobbyActivity lobby, int text) {
		// Every touchable TextView whose text equals the string resource is clicked, not only the
		// first one; Host.step is called afterwards.
		for (View view : lobby.getWindow().getDecorView().getTouchables()) {
			if (view instanceof TextView && lobby.getString(text).equals(((TextView) view).getText().toString())) {
				view.performClick();
			}
		}
		Host.step();
	}

	private static TableJoinActivity tables(LobbyActivity lobby) {
		tap(lobby, R.string.btn_find_tables);
		return Host.await(TableJoinActivity.class);
	}

	/** Waits for the list of tables to show; gives its scroller. */
	private static View list(TableJoinActivity screen) {
		// The gallery's first child is the scroller. The wait needs at least one table inside it
		// and the scroller on screen.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.table_join_gallery)).getChildAt(0);
		assertTrue(Host.waitFor(10000, () -> scroll.getChildCount() > 0 && scroll.isShown()));
		return scroll;
	}

	/** Double-taps the list's first table as a person would. */
	private static void joinFirstTable(TableJoinActivity screen) {
		View scroll = list(screen);
		// Two down/up pairs at the same time and the same point (10,10) make the double tap on the
		// first table.
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		Host.step();
	}

	@Test
	public void playNowInTheLobbyOpensTheTable() throws Exception {
		lobby("replies-join.json");
		Host.tap(R.id.playNowButton);
		Host.await(GameTableActivity.class);
		// Quick play sends a "pa" with j=1, and the reply puts the player at table 12.
		assertEquals(1, Host.sent("pa").getInt("j"));
		assertEquals(12, GameComponent.getInstance().getTable().getTableId());
	}

	@Test
	public void playNowInTheDashboardOpensTheTable() throws Exception {
		LobbyActivity lobby = lobby("replies-join.json");
		tap(lobby, R.string.btn_network);
		// The dashboard's play-now button is found by its tag in MNDirect's view.
		View playNow = MNDirect.getView().findViewWithTag("playnow");
		assertTrue(Host.waitFor(5000, playNow::isShown));
		playNow.performClick();
		Host.await(GameTableActivity.class);
		assertEquals(1, Host.sent("pa").getInt("j"));
	}

	@Test
	public void aTableChosenFromTheListIsJoined() throws Exception {
		TableJoinActivity screen = tables(lobby("replies-join.json"));
		Gallery stakes = screen.findViewById(R.id.blinds_gallery);
		// Two stakes are listed. Choosing the second sends a "pj" with j=2, and the tables it
		// lists are then double-tapped.
		assertTrue(Host.waitFor(5000, () -> stakes.getCount() == 2));
		stakes.setSelection(1);
		joinFirstTable(screen);
		// The list is the reply to the latest request: the older stamp's table 99 is dropped.
		assertEquals(2, Host.sent("pj").getInt("j"));
		// The double tap sends an "ph" for table 12 and then the join "pi" for 12 with e=false,
		// which takes a seat instead of watching.
		assertEquals(12, Host.sent("ph").getInt("i"));
		Host.await(GameTableActivity.class);
		JSONObject join = Host.sent("pi");
		assertEquals(12, join.getInt("i"));
		assertFalse(join.getBoolean("e"));
		assertEquals(12, GameComponent.getInstance().getTable().getTableId());
	}

	@Test
	public void theNewTableButtonJoinsANewTable() throws Exception {
		TableJoinActivity screen = tables(lobby("replies-join.json"));
		// The tap waits for the button to be enabled and for a list request to have gone out. The
		// join then asks for table id 0.
		assertTrue(Host.waitFor(10000, () -> screen.findViewById(R.id.table_join_new_table).isEnabled() && Host.sent("pj") != null));
		Host.tap(R.id.table_join_new_table);
		Host.await(GameTableActivity.class);
		assertEquals(0, Host.sent("pi").getInt("i"));
	}

	@Test
	public void aRefusedQuickPlayJoinsNothing() throws Exception {
		LobbyActivity lobby = lobby("replies-watch.json");
		Host.tap(R.id.playNowButton);
		// After a refused quick play, play now is enabled again. Host.run(500) gives any late
		// message time to arrive before the test checks that no "pa" was sent and no room was
		// entered.
		assertTrue(Host.waitFor(5000, () -> lobby.findViewById(R.id.playNowButton).isEnabled()));
		Host.run(500);
		assertEquals(null, Host.sent("pa"));
		assertFalse(MatchMakingComponent.getInstance().isInRoom());
	}

	@Test
	public void aWatchOnlyTableIsWatchedAndASeatTaken() throws Exception {
		TableJoinActivity screen = tables(lobby("replies-watch.json"));
		// First the table cannot be joined, then its join is refused: each time the list comes back.
		joinFirstTable(screen);
		joinFirstTable(screen);
		// After the second refusal the list must show again before the third double tap.
		list(screen);
		assertFalse(MatchMakingComponent.getInstance().isInRoom());
		joinFirstTable(screen);
		GameTableActivity table = Host.await(GameTableActivity.class);
		// This join watches the table, so e=true.
		assertTrue(Host.sent("pi").getBoolean("e"));
		// Slot 2's HUD offers a sit button. Clicking it seats the player at slot 2, sends a "pt"
		// with k=2, and then hides the button.
		View sit = table.findViewById(R.id.game_table_player2_hud).findViewById(R.id.game_table_hud_button_sit);
		assertTrue(Host.waitFor(5000, sit::isShown));
		sit.performClick();
		assertTrue(Host.waitFor(5000, () -> PersonsComponent.getInstance().findLocal().getSlot() == 2));
		assertEquals(2, Host.sent("pt").getInt("k"));
		assertTrue(Host.waitFor(5000, () -> !sit.isShown()));
	}

	/** Swipes the list from x0 to x1, right to left when x1 is smaller, as a finger would. */
	private static void swipe(View scroll, int x0, int x1) {
		// Down at x0, one move to the midpoint, and up at x1, all with the same timestamp, make a
		// fast fling; 250 to 50 passes through 150.
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, 10, 0));
	}

	@Test
	public void twoQuickSwipesJoinNoTable() throws Exception {
		// Two flings in a row, followed by a second of running, must send no "ph".
		View scroll = list(tables(lobby("replies-join.json")));
		swipe(scroll, 250, 50);
		swipe(scroll, 250, 50);
		Host.run(1000);
		assertEquals(null, Host.sent("ph"));
	}

	/**
	 * Builds an EmptyTable with the given id and an empty map, without any server reply.
	 */
	private static EmptyTable table(Activity activity, int id) {
		EmptyTable table = new EmptyTable(activity);
		table.setGameTable(new GameTableBean(id, 1, new HashMap<>(), true, true), null);
		return table;
	}

	@Test
	public void aListShownAgainGivesItsFirstTableTheSeats() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TablesGallery gallery = new TablesGallery(activity);
		// The gallery is filled twice with table 12 first. The fresh EmptyTable for 12 in the
		// second list must end with exactly one child in its slots view.
		gallery.populateGallery(Arrays.asList(table(activity, 12), table(activity, 14)));
		EmptyTable first = table(activity, 12);
		gallery.populateGallery(Arrays.asList(first, table(activity, 14)));
		assertEquals(1, ((ViewGroup) first.findViewById(R.id.slots)).getChildCount());
	}

	@Test
	public void afterAnotherStakeADoubleTapJoinsTheFirstTable() throws Exception {
		// After a fling, choosing the second stake hides the old list. The double tap on the list
		// that follows must still ask for table 12.
		TableJoinActivity screen = tables(lobby("replies-tables.json"));
		View scroll = list(screen);
		swipe(scroll, 250, 50);
		Host.run(1000);
		((Gallery) screen.findViewById(R.id.blinds_gallery)).setSelection(1);
		assertTrue(Host.waitFor(5000, () -> !scroll.isShown()));
		joinFirstTable(screen);
		assertEquals(12, Host.sent("ph").getInt("i"));
	}

	@Test
	public void aRoomConfirmedBeforeItsJoinReportStillOpensTheTable() {
		// replies-join-confirmed.json is expected to confirm the room before the join report
		// arrives, and the table must still open at id 12.
		lobby("replies-join-confirmed.json");
		Host.tap(R.id.playNowButton);
		Host.await(GameTableActivity.class);
		assertEquals(12, GameComponent.getInstance().getTable().getTableId());
	}

	@Test
	public void aPageLoadedAgainListsItsTablesOnce() {
		lobby("replies-join.json");
		// The list's first request gets the reply of an older stamp; the second, page 0 of 1.
		TablesComponent.getInstance().setGameSetId(2);
		TablesComponent.getInstance().reload();
		assertTrue(Host.waitFor(5000, TablesComponent.getInstance()::isLoaded));
		// The stamp of the first request is kept, so the wait below can tell when the page-0
		// request with a higher "bz" has gone out.
		int stamp = Host.sent("pj").optInt("bz");
		TablesComponent.getInstance().requestPage(0);
		assertTrue(Host.waitFor(5000, () -> Host.sent("pj").optInt("bz") > stamp));
		// After one more second, the list must hold exactly one table, not one per load.
		Host.run(1000);
		assertEquals(1, TablesComponent.getInstance().findAll().size());
	}

	@Test
	public void aTableWithASeatButNoRoomToWatchIsJoinedToPlay() throws Exception {
		// The first table in replies-join-seat.json has a seat but no room to watch, so its join
		// must be a play join with e=false.
		joinFirstTable(tables(lobby("replies-join-seat.json")));
		Host.await(GameTableActivity.class);
		assertFalse(Host.sent("pi").getBoolean("e"));
	}

	@Test
	public void friendsComeBackToTheLobbyAtTheNextSocialUpdateAfterARefusedJoin() {
		LobbyActivity lobby = lobby("replies-join-refused.json");
		LinearLayout friends = lobby.findViewById(R.id.friends_gallery);
		// Friends must be listed first, so that the play now below can be checked to empty the
		// gallery.
		assertTrue(Host.waitFor(10000, () -> friends.getChildCount() > 0));
		Host.tap(R.id.playNowButton);
		// The wait needs both the "pa" and play now enabled again; the friends gallery must then
		// be empty.
		assertTrue(Host.waitFor(5000, () -> Host.sent("pa") != null && lobby.findViewById(R.id.playNowButton).isEnabled()));
		assertEquals(0, friends.getChildCount());
		// The server's tables of friends.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#ag${\"bt\":[]}", null);
		// After the injected "#ag" update, friends are listed again.
		assertTrue(Host.waitFor(5000, () -> friends.getChildCount() > 0));
	}
}
