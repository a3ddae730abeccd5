/*
 * Drives the lobby's social features end to end under Robolectric. Each test logs in with the
 * replies file named in logIn and waits for the lobby. It then clicks friend galleries, profile
 * dialogs and invitation prompts, and checks what the screens show and which messages the client
 * sent, read back by message name through Host.sent. names flattens a gallery into one line so the
 * friend order can be compared as a single string, and invite injects a server push straight into
 * NetworkSessionComponent. tearDown calls Host.stop after every test.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.JoinPlayerTableFeature;
import com.quabelia.blackjack.logic.SocialPersonsComponent;
import com.quabelia.blackjack.logic.persons.ProfilesComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.controls.PlayerGalleryView;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.multinet.MNDirect;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Jobs 14-16 from the lobby (replies-social.json): friends Ann (online at table 12) and Bob, the
 * user Player with 5,000 chips; table 12 plays game set 1 (buy-in 100), game set 3 costs 20,000.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLobbyJobTest {

	/**
	 * Set by logIn once the lobby activity is current; names reads its galleries from here.
	 */
	private LobbyActivity lobby;

	@Before
	public void logIn() {
		// The replies file is named before anything starts; the names, ids and amounts the tests
		// expect all come from it.
		System.setProperty("multinet.replies", "src/test/resources/replies-social.json");
		Host.start(false);
		Host.logIn();
		// Blocks until LobbyActivity is the current activity and returns it, so every test begins
		// on the lobby.
		lobby = Host.await(LobbyActivity.class);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * Builds one line from a gallery's children. A PlayerGalleryView adds its person's name and a
	 * space, any other LinearLayout adds "+ ", and other views add nothing. For example, Ann, Bob,
	 * the user and three add slots give "Ann Bob Player + + + ".
	 */
	private String names(int galleryId) {
		StringBuilder names = new StringBuilder();
		LinearLayout gallery = lobby.findViewById(galleryId);
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View item = gallery.getChildAt(i);
			names.append(item instanceof PlayerGalleryView ? ((PlayerGalleryView) item).getPerson().getName() + " "
					: item instanceof LinearLayout ? "+ " : "");
		}
		return names.toString();
	}

	/** The client's join of Ann's table 12 (game set 1) as a spectator. */
	private static void assertJoinedAnnsTable() {
		// The five fields of the sent "pi" message are joined into one string, so a single
		// assertion reports all of them at once when one differs.
		JSONObject join = Host.sent("pi");
		assertEquals("12 1 0 true true", join.optInt("i") + " " + join.optInt("j") + " " + join.optInt("d") + " "
				+ join.optBoolean("e") + " " + join.optBoolean("f"));
	}

	/** The server's push, delivered as the stand-in delivers its replies. */
	private static void invite(int gameSet) {
		// The payload is handed to the session as a received game message with no sender. Only the
		// value after "aw" varies: invite(1) is a table the user's 5,000 chips can buy into, and
		// invite(3) is the 20,000 game set.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage(
				"#ai${\"bx\":1002,\"ao\":\"Ann\",\"cx\":{\"cw\":12,\"aw\":" + gameSet + ",\"bn\":true,\"bo\":true}}", null);
	}

	@Test
	public void friendsStripRanksFriendsByBankrollAndOffersAddFriends() {
		// Both conditions are polled together for up to 10 s. The expected line puts Ann before
		// Bob before the user, which is the bankroll order the test name refers to. The three
		// trailing marks are add-friend slots.
		assertTrue(Host.waitFor(10000, () -> names(R.id.friends_gallery).equals("Ann Bob Player + + + ")
				&& SocialPersonsComponent.getInstance().findById(1002).getTable() != null));
		// The "pk" request sent for Ann carries her table number 12, as a string.
		assertEquals("12", Host.sent("pk").optString("i"));
		assertTrue(names(R.id.friends_online_gallery).startsWith("Ann Player +"));
		((LinearLayout) lobby.findViewById(R.id.friends_gallery)).getChildAt(6).performClick();
		// Half a second lets the click on the gallery open its dialog.
		Host.run(500);
		assertTrue(ShadowDialog.getLatestDialog() instanceof QuabeLiaDialog);
		// MNDirect.execAppCommand passes the requested page name to its view's showPage, so this
		// reads which dashboard page the click asked for.
		assertEquals("jumpToAddFriends", ((TextView) MNDirect.getView().findViewWithTag("page")).getText().toString());
	}

	@Test
	public void friendsProfileShowsStatsAndJoinsHerTable() {
		assertTrue(Host.waitFor(10000, () -> names(R.id.friends_gallery).startsWith("Ann")));
		((LinearLayout) lobby.findViewById(R.id.friends_gallery)).getChildAt(0).performClick();
		// The profile dialog opens at once, but its join button is only checked once it shows, so
		// the test waits on it.
		Dialog profile = ShadowDialog.getLatestDialog();
		View join = profile.findViewById(R.id.player_profile_dialog_joinButton);
		assertTrue(Host.waitFor(5000, join::isShown));
		// Opening the profile sent a "pl" request for Ann's id and an "ph" request for table 12.
		assertEquals("1002", Host.sent("pl").optString("g"));
		assertEquals(12, Host.sent("ph").optInt("i"));
		assertEquals("Ann", ((TextView) profile.findViewById(R.id.player_profile_dialog_name)).getText().toString());
		// Ann's bankroll is shown with a dollar sign and a thousands separator.
		assertEquals("$12,000", ((TextView) profile.findViewById(R.id.player_profile_dialog_money)).getText().toString());
		assertEquals("3", ((TextView) profile.findViewById(R.id.player_profile_dialog_achievements)).getText().toString());
		join.performClick();
		Host.await(GameTableActivity.class);
		assertJoinedAnnsTable();
	}

	@Test
	public void invitationJoinsTheInvitersTableAsSpectator() {
		// A second of running lets the lobby settle before the push arrives.
		Host.run(1000);
		invite(1);
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ann invites you to a table. Join?", ((TextView) dialog.findViewById(R.id.message_dialog_msg)).getText().toString());
		// The right-hand OK button accepts the invitation.
		dialog.findViewById(R.id.message_dialog_ok_right).performClick();
		Host.await(GameTableActivity.class);
		assertJoinedAnnsTable();
	}

	@Test
	public void invitationToTableBeyondBankrollSaysWhyOnTableList() {
		Host.run(1000);
		ArrayList<View> buttons = new ArrayList<View>();
		// The find-tables button is located by its visible text rather than by an id.
		lobby.getWindow().getDecorView().findViewsWithText(buttons, lobby.getString(R.string.btn_find_tables), View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		TableJoinActivity tables = Host.await(TableJoinActivity.class);
		Host.run(1000);
		// Game set 3 costs 20,000 against the user's 5,000, so accepting this invitation has to be
		// refused.
		invite(3);
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_right).performClick();
		Host.run(500);
		// After accepting, the table list opens a second message dialog that states the reason.
		Dialog why = ShadowDialog.getLatestDialog();
		assertEquals(tables.getString(R.string.message_dialog_out_money_invited_msg),
				((TextView) why.findViewById(R.id.message_dialog_msg)).getText().toString());
		// No join message was sent for the refused table.
		assertNull(Host.sent("pi"));
	}

	@Test
	public void profileClosedBeforeItsDataIsShownClosesQuietly() throws Exception {
		assertTrue(Host.waitFor(10000, () -> names(R.id.friends_gallery).startsWith("Ann")));
		View ann = ((LinearLayout) lobby.findViewById(R.id.friends_gallery)).getChildAt(0);
		ann.performClick();
		Dialog profile = ShadowDialog.getLatestDialog();
		// Waiting for the stats layout makes sure Ann's profile has been loaded before the first
		// close.
		assertTrue(Host.waitFor(5000, profile.findViewById(R.id.player_profile_dialog_statsLayout)::isShown));
		profile.findViewById(R.id.player_profile_dialog_close).performClick();
		Host.step();
		// Opened again (the profile is known now) and closed while the UI thread is still busy.
		ann.performClick();
		profile = ShadowDialog.getLatestDialog();
		// Thread.sleep does not advance the UI loop. Close is therefore clicked while the reopened
		// dialog's posted work is still queued, and the dialog must end up closed without failing.
		Thread.sleep(500);
		profile.findViewById(R.id.player_profile_dialog_close).performClick();
		Host.run(500);
		assertFalse(profile.isShowing());
	}

	@Test
	public void joiningAFriendsTableJoinsItAsSpectator() {
		assertTrue(Host.waitFor(10000, () -> SocialPersonsComponent.getInstance().findById(1002) != null));
		// Starts the join feature directly with Ann's id, without going through any dialog.
		JoinPlayerTableFeature.getInstance().start(1002);
		Host.await(GameTableActivity.class);
		assertJoinedAnnsTable();
	}

	@Test
	public void aProfileOfAPersonNoOneKnowsIsNotAskedFor() {
		// Id 4242 matches no person in the reply set. The lookup returns null, and even after half
		// a second it must not have sent a profile request.
		assertNull(ProfilesComponent.getInstance().findOrLoadById(4242));
		Host.run(500);
		assertNull(Host.sent("pl"));
	}
}
