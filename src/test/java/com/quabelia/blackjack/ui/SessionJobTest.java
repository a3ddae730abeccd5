/*
 * Tests the session around the game: help at the table, the dashboard's sign-in view on each
 * screen, log-out, an update the server asks for, Back ending the app, and resuming and resyncing
 * a table after the session drops. lobby and table build on each other and store the lobby in a
 * field that resumed later checks. back installs a SecurityManager that records System.exit and
 * refuses it, so an exit can be checked without stopping the JVM.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.network.synchronization.SynchronizationComponent;
import com.quabelia.blackjack.ui.dialogs.GameHelpDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.StandInServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;

/**
 * Jobs 22-27: help at the table, the dashboard on each screen, log-out (from the dashboard or a
 * dropped session), the update the server asks for, exit by Back, and the resume and resync of a
 * table. The server's part is replies-session.json (replies-update.json, replies-nomatch.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

	/**
	 * Set by lobby(). resumed checks that this lobby is finishing after the drop.
	 */
	private LobbyActivity lobby;

	@After
	public void tearDown() {
		Host.stop();
		// A game that ends right after a resync keeps its "needs sync" mark, which would hold back
		// the next run's table messages.
		SynchronizationComponent.getInstance().reset();
	}

	/**
	 * The wait for a bankroll of 5000 makes sure the lobby's data has arrived before a test goes
	 * on.
	 */
	private LobbyActivity lobby() {
		System.setProperty("multinet.replies", "src/test/resources/replies-session.json");
		Host.start(false);
		Host.logIn();
		lobby = Host.await(LobbyActivity.class);
		assertTrue(Host.waitFor(10000, () -> PersonsComponent.getInstance().findLocal().getBankroll() == 5000));
		return lobby;
	}

	private GameTableActivity table() {
		lobby();
		Host.tap(R.id.playNowButton);
		return Host.await(GameTableActivity.class);
	}

	/**
	 * Collects every view whose text matches the string resource and returns the first one that is
	 * shown. If none is shown it throws AssertionError, which fails the test.
	 */
	private static View shownWithText(Activity screen, int text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown()) {
				return view;
			}
		}
		throw new AssertionError("no " + screen.getString(text) + " shown");
	}

	/** The login screen's log-in button, then the sign-in view's. */
	private static void signIn() {
		// The login button is tapped only once it is shown; the sign-in is then clicked through
		// MNDirect's view, found by the tag "login".
		assertTrue(Host.waitFor(5000, () -> Host.current().findViewById(R.id.loginButton).isShown()));
		Host.tap(R.id.loginButton);
		MNDirect.getView().findViewWithTag("login").performClick();
	}

	/** The button opens the sign-in view; its back button closes it, on the same screen. */
	private static void dashboard(Activity screen, View button) {
		// The back tag must first be shown and then hidden, and the current activity must still be
		// the same screen, so the dashboard opens over it and closes without navigating away.
		button.performClick();
		View back = MNDirect.getView().findViewWithTag("back");
		assertTrue(Host.waitFor(5000, back::isShown));
		back.performClick();
		assertTrue(Host.waitFor(5000, () -> !back.isShown()));
		assertTrue(Host.current() == screen);
	}

	/** Back with the process's exit refused; gives the exit status asked for. */
	@SuppressWarnings("removal")
	private static int back(Activity screen) {
		// A one-slot array carries the exit code out of the anonymous class. It stays -1 when no
		// exit was asked for.
		int[] status = {-1};
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit acts. It records the code and
		// throws, and the throw stops System.exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit refused");
			}
		});
		try {
			// A single ACTION_DOWN of the back key is dispatched; the refused exit comes back here
			// as the SecurityException.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			// the exit, refused
		} finally {
			// The previous manager is restored in finally, whether or not an exit was asked for.
			System.setSecurityManager(before);
		}
		return status[0];
	}

	@Test
	public void helpOpensFromTheTable() {
		GameTableActivity table = table();
		ViewGroup decor = (ViewGroup) table.getWindow().getDecorView();
		// The help button is found by its position: the first child of the decor view's last
		// child.
		View help = ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
		assertTrue(help.isShown());
		help.performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof GameHelpDialog && shown.isShowing());
	}

	@Test
	public void dashboardOpensAndClosesOnEachScreen() {
		// The property is set here because this test starts the host without lobby().
		System.setProperty("multinet.replies", "src/test/resources/replies-session.json");
		Activity login = Host.start(false);
		assertTrue(Host.waitFor(5000, () -> login.findViewById(R.id.btn_login_pps).isShown()));
		dashboard(login, login.findViewById(R.id.btn_login_pps));
		Host.logIn();
		LobbyActivity lobby = Host.await(LobbyActivity.class);
		dashboard(lobby, shownWithText(lobby, R.string.btn_network));
		shownWithText(lobby, R.string.btn_find_tables).performClick();
		TableJoinActivity tables = Host.await(TableJoinActivity.class);
		dashboard(tables, shownWithText(tables, R.string.btn_network));
		Host.tap(R.id.table_join_back);
		Host.await(LobbyActivity.class);
		Host.tap(R.id.playNowButton);
		GameTableActivity table = Host.await(GameTableActivity.class);
		// At the table the dashboard opens from the table_screen_quabelia button.
		dashboard(table, table.findViewById(R.id.table_screen_quabelia));
		Host.tap(R.id.table_screen_back);
		// Leaving through the dialog's right-hand OK leads to the summary, the last screen
		// checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_right).performClick();
		GameSummaryActivity summary = Host.await(GameSummaryActivity.class);
		dashboard(summary, shownWithText(summary, R.string.btn_network));
	}

	@Test
	public void logOutFromTheDashboardEndsOnTheLoginScreen() {
		shownWithText(lobby(), R.string.btn_network).performClick();
		View logout = MNDirect.getView().findViewWithTag("logout");
		assertTrue(Host.waitFor(5000, logout::isShown));
		// Logging out must show LoginActivity, finish the lobby, and leave MNDirect logged out.
		logout.performClick();
		Host.await(LoginActivity.class);
		assertTrue(lobby.isFinishing());
		assertFalse(MNDirect.isUserLoggedIn());
	}

	@Test
	public void anInvalidProtocolLogsOutAndItsUpdateOpensTheStore() {
		System.setProperty("multinet.replies", "src/test/resources/replies-update.json");
		Host.start(false);
		signIn();
		// With replies-update.json, sign-in ends back on a LoginActivity that shows a
		// MessageDialog, while logged out.
		assertTrue(Host.waitFor(10000, () -> Host.current() instanceof LoginActivity
				&& ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()));
		Activity login = Host.current();
		assertFalse(MNDirect.isUserLoggedIn());
		assertEquals(login.getString(R.string.server_update), ((TextView) login.findViewById(R.id.updateStatusText)).getText().toString());
		// The dialog's centre OK sends an intent outside the app. Host.outside's first entry must
		// carry the store address, and the login screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_center).performClick();
		Host.step();
		assertEquals("market://details?id=com.quabelia.blackjack", Host.outside.get(0).getDataString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void noTableForTheDashboardsPlayNowOnTheLoginScreenIsShown() {
		System.setProperty("multinet.replies", "src/test/resources/replies-nomatch.json");
		Activity login = Host.start(false);
		signIn();
		assertTrue(Host.waitFor(5000, MNDirect::isUserLoggedIn));
		MNDirect.getView().findViewWithTag("playnow").performClick();
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		// The no-table dialog must belong to the login screen and carry the no-table title.
		assertTrue(ShadowDialog.getLatestDialog().getOwnerActivity() == login);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
		assertEquals(login.getString(R.string.message_dialog_notexist_table_title), title.getText().toString());
	}

	@Test
	public void backOnTheLoginScreenAndTheLobbysMainPageEndsTheApp() {
		System.setProperty("multinet.replies", "src/test/resources/replies-session.json");
		Activity login = Host.start(false);
		// The wait makes sure the app object and the online state exist before Back, so the test
		// can see them torn down. Back asks for exit code 1, clears getSlinglabs, and takes
		// MNDirect offline.
		assertTrue(Host.waitFor(5000, () -> BlackJackGameApp.getInstance().getSlinglabs() != null && MNDirect.isOnline()));
		assertEquals(1, back(login));
		assertNull(BlackJackGameApp.getInstance().getSlinglabs());
		assertFalse(MNDirect.isOnline());
		// The host is stopped and then started again through lobby() for the lobby half of the
		// test.
		Host.stop();

		lobby();
		// Back on the lobby's main page also asks for exit 1, logs out, and releases the wake
		// lock.
		assertEquals(1, back(lobby));
		assertFalse(MNDirect.isUserLoggedIn());
		assertFalse(BlackJackGameApp.getInstance().getWakeLock().isHeld());
	}

	/** The table's session drops, and the log-in that follows takes the seat again. */
	private GameTableActivity resumed() {
		// After the drop the login screen shows and both the table and the lobby finish; signing
		// in again reopens a table.
		GameTableActivity table = table();
		MNDirect.getSession().drop();
		Host.await(LoginActivity.class);
		assertTrue(table.isFinishing() && lobby.isFinishing());

		signIn();
		GameTableActivity resumed = Host.await(GameTableActivity.class);
		// The resumed join is a "pi" for table 12. optBoolean defaults to true here, so a missing
		// "e" fails the check.
		assertEquals(12, Host.sent("pi").optInt("i"));
		// The seat is taken again, not watched.
		assertFalse(Host.sent("pi").optBoolean("e", true));
		return resumed;
	}

	@Test
	public void aDroppedSessionEndsOnLoginAndTheTableIsResumedAndResynchronised() {
		GameTableActivity resumed = resumed();

		// A sequence stamp that goes back (5, then 3) asks for the table ("pr"); its "h" seats Ann.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#e${\"ai\":1003,\"b\":1001,\"a\":5}", null);
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#e${\"ai\":1003,\"b\":1001,\"a\":3}", null);
		// The wait needs a "pr" to have been sent, then a shown view with the text Ann.
		assertTrue(Host.waitFor(5000, () -> Host.sent("pr") != null));
		assertTrue(Host.waitFor(5000, () -> {
			ArrayList<View> ann = new ArrayList<View>();
			resumed.getWindow().getDecorView().findViewsWithText(ann, "Ann", View.FIND_VIEWS_WITH_TEXT);
			return !ann.isEmpty() && ann.get(0).isShown();
		}));
	}

	@Test
	public void afterTheResumeTheNextPlayNowJoinsOnceAndShowsThePlayers() {
		resumed();
		Host.tap(R.id.table_screen_back);
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_right).performClick();
		Host.await(GameSummaryActivity.class);
		Host.tap(R.id.game_summary_button_ok);
		assertTrue(Host.waitFor(10000, () -> Host.current() instanceof LobbyActivity
				&& Host.current().findViewById(R.id.playNowButton).isEnabled()));
		Host.tap(R.id.playNowButton);
		GameTableActivity table = Host.await(GameTableActivity.class);
		assertTrue(Host.waitFor(5000, () -> {
			ArrayList<View> player = new ArrayList<View>();
			table.getWindow().getDecorView().findViewsWithText(player, "Player", View.FIND_VIEWS_WITH_TEXT);
			return !player.isEmpty() && player.get(0).isShown();
		}));
		// "pa$" messages are counted over the whole run: one from the play now before the drop and
		// one from this play now. A count of 2 therefore shows the resume sent none.
		long joins = StandInServer.getSentMessages().stream().filter(message -> message.startsWith("pa$")).count();
		assertEquals(2, joins);
	}

	@Test
	public void aLoginScreenMadeAgainByTheSystemShowsThatThePlayNowFoundNoTable() {
		System.setProperty("multinet.replies", "src/test/resources/replies-nomatch.json");
		Activity first = Host.start(false);
		// recreate makes the system build a new LoginActivity. The wait returns that new one,
		// which must differ from the first.
		first.recreate();
		Activity login = Host.await(LoginActivity.class);
		assertTrue(login != first);
		signIn();
		assertTrue(Host.waitFor(5000, MNDirect::isUserLoggedIn));
		MNDirect.getView().findViewWithTag("playnow").performClick();
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		// The dialog must belong to the recreated screen, not to the first one.
		assertTrue(ShadowDialog.getLatestDialog().getOwnerActivity() == login);
	}
}
