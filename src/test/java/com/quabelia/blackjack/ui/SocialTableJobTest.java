/*
 * Exercises the table screen's chat and friends dialogs. sitDown logs in, taps Play Now from the
 * lobby, then waits for GameTableActivity and for a first chat entry, so each test starts seated
 * with the server's opening events in. Tests type or inject chat lines and read them back from the
 * chat history and the players' HUD labels. They also drive the friends dialog's selection and
 * invite button and inject an invitation push, checking sent traffic as raw strings from
 * StandInServer.getSentMessages. text and rows read a TextView by id and flatten the history
 * table.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.dialogs.ChatDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.gamescreen.friends.FriendsDialogItemViewController;
import com.quabelia.blackjack.ui.gamescreen.friends.FriendsDialogPlaceholderViewController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.OnSocialPersonsChangedArgs;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNUserInfo;
import com.quabelia.multinet.core.MNChatMessage;
import com.quabelia.multinet.core.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12-14 at the table (replies-social.json): Play Now seats Player and the friend Ann at
 * table 20, where the server starts a hand at once; the friend Bob is elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTableJobTest {

	/**
	 * Set by sitDown; the HUD lookups in the tests read from this activity.
	 */
	private GameTableActivity table;

	@Before
	public void sitDown() {
		System.setProperty("multinet.replies", "src/test/resources/replies-social.json");
		Host.start(false);
		Host.logIn();
		Host.await(LobbyActivity.class);
		// The lobby gets a second of running before Play Now is tapped.
		Host.run(1000);
		Host.tap(R.id.playNowButton);
		table = Host.await(GameTableActivity.class);
		// The wait for a first chat entry is not asserted, so a slow start shows up as a failure
		// inside the tests rather than here.
		Host.waitFor(5000, () -> ChatComponent.getInstance().getLatest() != null);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Strips a leading bracketed prefix and at most one following space from each history row,
	 * then ends the row with '|'. For example, "[a] Ann:hi" becomes "Ann:hi|".
	 */
	private String rows(TableLayout history) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < history.getChildCount(); i++) {
			rows.append(((TextView) history.getChildAt(i)).getText().toString().replaceFirst("^\\[.*?\\] ?", "")).append('|');
		}
		return rows.toString();
	}

	@Test
	public void chatLinesShowInHistoryAndOverTheSendersHud() {
		Host.tap(R.id.game_table_btn_chat);
		ChatDialog chat = (ChatDialog) ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.message_text)).setText("hello");
		// Enter's key-up on the dialog sends the typed line.
		chat.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// A bubble shows for 5 s, so each is checked as soon as its line is in.
		assertTrue(Host.waitFor(4000, () -> "hello".equals(text(table.findViewById(R.id.game_table_player0_hud), R.id.game_table_hud_label_chat))));
		// Ann's line, as the chat room delivers it.
		ChatComponent.getInstance().mnSessionChatPublicMessageReceived(new MNChatMessage(new MNUserInfo(1002, 2, "Ann", ""), "hi"));
		// Ann's line shows in the second HUD slot; the user's own line shows in the first.
		ViewGroup ann = (ViewGroup) table.findViewById(R.id.game_table_player1_hud);
		assertTrue(Host.waitFor(4000, () -> "hi".equals(text(ann, R.id.game_table_hud_label_chat))));
		// The joins and the hand the server started while the table screen came up show once each.
		TableLayout history = chat.findViewById(R.id.chat_history);
		// Both lines are awaited first, so the exact comparison below does not race their
		// delivery.
		assertTrue(Host.waitFor(5000, () -> rows(history).contains("Player:hello|") && rows(history).contains("Ann:hi|")));
		// The join rows keep a leading space that rows does not remove, so the expected text
		// starts each of them with one.
		assertEquals(" Player joined the table| Ann joined the table|New hand started|Player:hello|Ann:hi|", rows(history));
		// Exactly one hand has been counted.
		assertEquals(1, GameComponent.getInstance().getPlayedHandCount());
		chat.findViewById(R.id.closeChatButton).performClick();
	}

	@Test
	public void invitedFriendsShowTheInviteResult() {
		Host.tap(R.id.game_table_btn_friends);
		Dialog friends = ShadowDialog.getLatestDialog();
		ViewGroup gallery = friends.findViewById(R.id.friends_dialog_placeholder_gallery);
		// The first row is kept so a rebuild can be detected: a different view at index 0 means
		// the list was replaced.
		View first = gallery.getChildAt(0);
		// Selecting the third row enables the invite button.
		gallery.getChildAt(2).performClick();
		View invite = friends.findViewById(R.id.friends_dialog_view_inviteButton);
		assertTrue(invite.isEnabled());
		// The friends change while the dialog is open (posted as SocialPersonsComponent posts it):
		// the list is rebuilt, not added to, and the selection goes with the old rows.
		EventComponent.getInstance().post(GeneralEvents.SOCIAL_CHANGED, this, new OnSocialPersonsChangedArgs());
		assertTrue(Host.waitFor(5000, () -> gallery.getChildAt(0) != first));
		// The rebuilt list still has eight rows; rows appended to the old ones would have made it
		// longer.
		assertEquals(8, gallery.getChildCount());
		// The selection was dropped along with the old rows, so the invite button is disabled and
		// the selected-count text is hidden.
		assertFalse(invite.isEnabled());
		assertFalse(friends.findViewById(R.id.friends_dialog_view_friendsCountText).isShown());
		// After the rebuild, row 2 is still Bob.
		FriendsDialogItemViewController bob = (FriendsDialogItemViewController) gallery.getChildAt(2);
		assertEquals("Bob", bob.getPerson().getName());
		bob.performClick();
		invite.performClick();
		assertTrue(Host.waitFor(5000, () -> "Invited".equals(text(bob, R.id.friends_dialog_item_view_statusText))));
		// The invite message carries Bob's id 1003 as a string and this table's number, 20.
		assertTrue(StandInServer.getSentMessages().contains("pm${\"g\":\"1003\",\"i\":20,\"sequence_stamp\":-1}"));
		friends.findViewById(R.id.friends_dialog_view_closeButton).performClick();
	}

	@Test
	public void invitationAtTheTableJoinsTheInvitersTable() {
		// This is the same invitation push the lobby tests inject, now received while seated at
		// table 20.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage(
				"#ai${\"bx\":1002,\"ao\":\"Ann\",\"cx\":{\"cw\":12,\"aw\":1,\"bn\":true,\"bo\":true}}", null);
		assertTrue(Host.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ann invites you to a table. Join?", text(dialog.getWindow().getDecorView(), R.id.message_dialog_msg));
		dialog.findViewById(R.id.message_dialog_ok_right).performClick();
		// Accepting moves the game to table 12.
		assertTrue(Host.waitFor(5000, () -> GameComponent.getInstance().getTable() != null && GameComponent.getInstance().getTable().getTableId() == 12));
		// The join sent for table 12 and game set 1 carries the same five fields as the lobby
		// join.
		assertTrue(StandInServer.getSentMessages().toString().contains("pi${\"i\":12,\"j\":1,\"d\":0,\"e\":true,\"f\":true"));
	}

	@Test
	public void selectAllSelectsTheFriendsThatCanBeInvited() {
		Host.tap(R.id.game_table_btn_friends);
		Dialog friends = ShadowDialog.getLatestDialog();
		((FriendsDialogPlaceholderViewController) friends.findViewById(R.id.friends_dialog_view_friendsPlaceholder)).selectAll();
		// Bob only: Ann sits at this table, and the empty slots are for adding friends.
		assertEquals("1", text(friends.getWindow().getDecorView(), R.id.friends_dialog_view_friendsCountText));
		// Inviting the single selected friend sends the same message as selecting Bob by hand.
		friends.findViewById(R.id.friends_dialog_view_inviteButton).performClick();
		assertTrue(Host.waitFor(5000, () -> StandInServer.getSentMessages().contains("pm${\"g\":\"1003\",\"i\":20,\"sequence_stamp\":-1}")));
		friends.findViewById(R.id.friends_dialog_view_closeButton).performClick();
	}

	@Test
	public void chatOpenWhenTheRoomEndsWorksAtTheNextTable() {
		Host.tap(R.id.game_table_btn_chat);
		// Leaving the room while the chat dialog is still open ends the table and leads to the
		// summary screen.
		MNDirect.getSession().leaveRoom();
		Host.await(GameSummaryActivity.class);
		Host.tap(R.id.game_summary_button_ok);
		Host.await(LobbyActivity.class);
		// Play Now is tapped only once it is enabled again, waiting up to 10 s.
		assertTrue(Host.waitFor(10000, () -> Host.current().findViewById(R.id.playNowButton).isEnabled()));
		Host.tap(R.id.playNowButton);
		Host.await(GameTableActivity.class);
		Host.tap(R.id.game_table_btn_chat);
		ChatDialog chat = (ChatDialog) ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.message_text)).setText("again");
		chat.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TableLayout history = chat.findViewById(R.id.chat_history);
		// A line sent at the second table must reach the history of the newly opened chat dialog.
		assertTrue(Host.waitFor(5000, () -> rows(history).endsWith("Player:again|")));
		chat.findViewById(R.id.closeChatButton).performClick();
	}
}
