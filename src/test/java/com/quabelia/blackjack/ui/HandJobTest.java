/*
 * Drives one player through a whole blackjack hand on GameTableActivity under Robolectric, with
 * StandInServer answering from replies-hand.json. joinTable logs in and taps play now before each
 * test, so every test starts at the first bet offer. Each test then taps buttons, reads HUD and
 * card views per slot, and checks the "pq" messages the client sent. sent counts those messages
 * from the start of the run, so the nth number a test passes must follow the order of its own
 * taps. offered, chips and image read the shared table field that joinTable set.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.ChatMessageBean;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.gamescreen.animations.ChipsAnimation;
import com.quabelia.multinet.core.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Jobs 6-9: Player joins by quick play; the stand-in server (replies-hand.json) seats Player at
 * slot 0 and an AI at slot 1, lets the host start, deals, answers each turn and ends the hand.
 */
@RunWith(RobolectricTestRunner.class)
public class HandJobTest {

	/**
	 * Every action button that offered counts; the number of visible ones must equal the number
	 * asked for, so an extra visible button keeps the wait going.
	 */
	private static final int[] BUTTONS = {R.id.game_table_btn_bet, R.id.game_table_btn_quick_bet, R.id.game_table_btn_skip,
			R.id.game_table_btn_hit, R.id.game_table_btn_stand, R.id.game_table_btn_split, R.id.game_table_btn_double,
			R.id.game_table_btn_insurance_yes, R.id.game_table_btn_insurance_no};

	/**
	 * Set in joinTable before each test; every view lookup in this class goes through it.
	 */
	private GameTableActivity table;

	@Before
	public void joinTable() {
		// The replies file is passed as a system property, so it is set before Host.start.
		System.setProperty("multinet.replies", "src/test/resources/replies-hand.json");
		Host.start(false);
		Host.logIn();
		Host.await(LobbyActivity.class);
		// Play now is tapped only after the lobby has enabled it, waiting up to 3000 ms.
		Host.waitFor(3000, () -> Host.current().findViewById(R.id.playNowButton).isEnabled());
		Host.tap(R.id.playNowButton);
		table = Host.await(GameTableActivity.class);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * HUDs and card controllers reuse the same child ids for each slot, so the child is looked up
	 * inside its parent; for example, game_table_hud_timer exists under both player0_hud and
	 * player1_hud.
	 */
	private View view(int parent, int id) {
		return table.findViewById(parent).findViewById(id);
	}

	private String text(int parent, int id) {
		return ((TextView) view(parent, id)).getText().toString();
	}

	/**
	 * Gives the resource id that the drawable was created from, read through Robolectric's shadow,
	 * or 0 when the image has no drawable. Result and background images are compared by that id.
	 */
	private int image(View view) {
		ImageView image = (ImageView) view;
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the animations that Robolectric's shadow has recorded for the view, so a finished
	 * animation still counts.
	 */
	private List<Animation> animations(int id) {
		View view = table.findViewById(id);
		return shadowOf(view).getAnimations();
	}

	/** Where the chips of a slot flew last, if they did. */
	private ChipsAnimation.Direction chips(int id) {
		// Only the last flight counts: a slot whose chips went to the dealer and then came back
		// reads FROM_DEALER. A slot with no recorded animation gives null.
		List<Animation> flights = animations(id);
		return flights.isEmpty() ? null : ((ChipsAnimation) flights.get(flights.size() - 1)).getDirection();
	}

	/** Waits for the offer to show exactly these buttons, with the first one shown on screen. */
	private void offered(int... ids) {
		// The condition counts the visible BUTTONS and also needs the first asked id to be shown
		// on screen, not just marked visible, so a hidden parent still fails it.
		assertTrue("offer", Host.waitFor(10000, () -> {
			int visible = 0;
			for (int id : BUTTONS) {
				visible += table.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			return visible == ids.length && table.findViewById(ids[0]).isShown();
		}));
		// Once the count matches, each asked id is checked as well, so the right number of wrong
		// buttons still fails.
		for (int id : ids) {
			assertEquals(View.VISIBLE, table.findViewById(id).getVisibility());
		}
	}

	/** The client's nth "pq" as "stake/turn type". */
	private String sent(int nth) throws Exception {
		// A one-slot array lets the lambda hand out its match, because a captured local variable
		// must be effectively final.
		String[] found = new String[1];
		assertTrue("pq " + nth, Host.waitFor(5000, () -> {
			int n = 0;
			// Each pass rescans every sent message from the start and counts only those beginning
			// with "pq$". The text after that three-character prefix is kept for the nth one.
			for (String message : StandInServer.getSentMessages()) {
				if (message.startsWith("pq$") && ++n == nth) {
					found[0] = message.substring(3);
				}
			}
			return found[0] != null;
		}));
		// Joins "b" and "a" with a slash: {"b":500,"a":16} gives "500/16", and a skip gives
		// "0/128".
		JSONObject turn = new JSONObject(found[0]);
		return turn.getInt("b") + "/" + turn.getInt("a");
	}

	/**
	 * Taps first and then waits for that pq, so nth must be one more than the number of pq
	 * messages this test has already caused.
	 */
	private String chose(int button, int nth) throws Exception {
		Host.tap(button);
		return sent(nth);
	}

	/**
	 * Sends a down at x=from and one move to x=to, both at y=10, with no up. The stake asserts
	 * after each drag show that the roller updates on the move alone.
	 */
	private static void drag(View roll, float from, float to) {
		long now = SystemClock.uptimeMillis();
		roll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
		roll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
	}

	@Test
	public void hostStartsTheHandAndTheBetIsOffered() throws Exception {
		// A new hand first offers bet and skip only.
		offered(R.id.game_table_btn_bet, R.id.game_table_btn_skip);
		// The client must have sent a "pp" message by the time the bet is offered.
		assertTrue(StandInServer.getSentMessages().stream().anyMatch(m -> m.startsWith("pp$")));
		assertTrue(ChatComponent.getInstance().findAll().stream().map(ChatMessageBean::getText).anyMatch("New hand started"::equals));
		assertEquals(R.drawable.hud_main_selected, image(view(R.id.game_table_player0_hud, R.id.game_table_hud_player_background)));
		// The timer's start comes on its own event, after or before the bet buttons.
		assertTrue(Host.waitFor(5000, () -> view(R.id.game_table_player0_hud, R.id.game_table_hud_timer).getVisibility() == View.VISIBLE));
		// Only slot 0's timer runs; the AI at slot 1 keeps its timer invisible.
		assertEquals(View.INVISIBLE, view(R.id.game_table_player1_hud, R.id.game_table_hud_timer).getVisibility());

		// Skip is the test's first pq, with stake 0 and turn type 128.
		assertEquals("0/128", chose(R.id.game_table_btn_skip, 1));
	}

	@Test
	public void betDialogRollStaysWithinTheOfferAndOkSendsTheStake() throws Exception {
		offered(R.id.game_table_btn_bet, R.id.game_table_btn_skip);
		Host.tap(R.id.game_table_btn_bet);
		Dialog bet = ShadowDialog.getLatestDialog();
		TextView stake = bet.findViewById(R.id.bet_dialog_money);
		View roll = bet.findViewById(R.id.imageRollerLayout);
		// The dialog opens at $30. Dragging 480 px left stops at $10, and dragging 480 px right
		// stops at $500, so the roll stays within the offer at both ends.
		assertEquals("$30", stake.getText().toString());
		drag(roll, 480, 0);
		assertEquals("$10", stake.getText().toString());
		drag(roll, 0, 480);
		assertEquals("$500", stake.getText().toString());

		// OK sends the shown $500 with turn type 16, the same pq as a bet.
		bet.findViewById(R.id.bet_dialog_ok_btn).performClick();
		assertEquals("500/16", sent(1));
	}

	@Test
	public void handIsPlayedToItsResultAndTheNextHandOffersTheQuickBet() throws Exception {
		offered(R.id.game_table_btn_bet, R.id.game_table_btn_skip);
		Host.tap(R.id.game_table_btn_bet);
		// All-in stakes the whole $500, giving the same pq as the rolled maximum.
		ShadowDialog.getLatestDialog().findViewById(R.id.bet_dialog_allin_btn).performClick();
		assertEquals("500/16", sent(1));

		// While insurance is offered, slot 0 shows 16 points and the AI shows 20.
		offered(R.id.game_table_btn_insurance_yes, R.id.game_table_btn_insurance_no);
		assertEquals("16", text(R.id.game_table_player0_controller0, R.id.game_table_player_card_points));
		assertEquals("20", text(R.id.game_table_player1_controller0, R.id.game_table_player_card_points));
		// Insurance stakes half of the 500 bet, which is 250, with turn type 32.
		assertEquals("250/32", chose(R.id.game_table_btn_insurance_yes, 2));

		offered(R.id.game_table_btn_hit, R.id.game_table_btn_stand, R.id.game_table_btn_split, R.id.game_table_btn_double);
		// Split sends the full 500 again with type 4. Afterwards split is no longer offered, and
		// the two hands, in controllers 0 and 1, show 11 and 17.
		assertEquals("500/4", chose(R.id.game_table_btn_split, 3));
		offered(R.id.game_table_btn_hit, R.id.game_table_btn_stand, R.id.game_table_btn_double);
		assertEquals("11", text(R.id.game_table_player0_controller0, R.id.game_table_player_card_points));
		assertEquals("17", text(R.id.game_table_player0_controller1, R.id.game_table_player_card_points));
		assertTrue(table.isLocalSplit());
		assertEquals("Split", text(R.id.game_table_player0_hud, R.id.game_table_hud_player_bubble_status));

		// Hit and stand carry stake 0 with types 1 and 2. Hitting the 11 makes 21, after which
		// stand is the only offer.
		assertEquals("0/1", chose(R.id.game_table_btn_hit, 4));
		offered(R.id.game_table_btn_stand);
		assertEquals("21", text(R.id.game_table_player0_controller0, R.id.game_table_player_card_points));
		assertEquals("0/2", chose(R.id.game_table_btn_stand, 5));
		// The second hand is offered stand and double; double sends 500 with type 8.
		offered(R.id.game_table_btn_stand, R.id.game_table_btn_double);
		assertEquals("500/8", chose(R.id.game_table_btn_double, 6));

		// The AI stands, then the hand ends: slot 0 won, slot 1 lost, the AI's hand is a push.
		assertTrue(Host.waitFor(5000, () -> chips(R.id.game_table_chips_player0_slot0) == ChipsAnimation.Direction.FROM_DEALER
				&& chips(R.id.game_table_chips_player0_slot1) == ChipsAnimation.Direction.TO_DEALER));
		// A push moves no chips, so the AI's chip view has no recorded flight and reads null.
		assertNull(chips(R.id.game_table_chips_player1_slot0));
		// The countdown text to the next hand marks that the hand has been settled.
		assertTrue(Host.waitFor(5000, () -> text(R.id.game_table_panel_layout, R.id.game_table_text_info).startsWith("Next game starts in")));
		assertEquals("STAND", text(R.id.game_table_player1_hud, R.id.game_table_hud_player_bubble_status));
		assertEquals("WINNER", text(R.id.game_table_player0_hud, R.id.game_table_hud_player_bubble_status));
		// The buy-in is shown with a dollar sign and a thousands comma.
		assertEquals("$1,250", text(R.id.game_table_player0_hud, R.id.game_table_hud_player_buyin));
		assertEquals(R.drawable.result_won_main, image(view(R.id.game_table_player0_controller0, R.id.game_table_player_card_result)));
		assertEquals(R.drawable.result_lost_main, image(view(R.id.game_table_player0_controller1, R.id.game_table_player_card_result)));
		assertEquals(R.drawable.result_push_main, image(view(R.id.game_table_player1_controller0, R.id.game_table_player_card_result)));

		// The server lets the host start the next hand; the quick bet repeats the last bet, and
		// the blackjack dealt to Player is animated.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#l${\"cg\":true,\"b\":0}", null);
		// After the injected "#l" message, quick bet joins bet and skip and is labelled with the
		// last stake, $500.
		offered(R.id.game_table_btn_bet, R.id.game_table_btn_quick_bet, R.id.game_table_btn_skip);
		assertEquals("$500", text(R.id.game_table_panel_layout, R.id.game_table_text_quick_bet));
		// The quick bet repeats 500/16 and is the seventh pq of this test.
		assertEquals("500/16", chose(R.id.game_table_btn_quick_bet, 7));
		// The new hand's blackjack is shown both as an animation on its own view and as "BJ" in
		// the points.
		assertTrue(Host.waitFor(5000, () -> !animations(R.id.game_table_animation_blackjeck).isEmpty()));
		assertEquals("BJ", text(R.id.game_table_player0_controller0, R.id.game_table_player_card_points));
	}

	@Test
	public void aHandWithoutAWinnerStillCountsDownToTheNext() {
		offered(R.id.game_table_btn_bet, R.id.game_table_btn_skip);
		// The hand-end message is injected straight into the session with no bet sent, and the
		// countdown must still appear.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#b${\"k\":-1,\"r\":1,\"a\":4,\"c\":["
				+ "{\"ai\":1001,\"ah\":0,\"x\":4,\"v\":2000,\"n\":{},\"e\":[]},{\"ai\":-5,\"ah\":1,\"x\":4,\"v\":800,\"n\":{},\"e\":[]}]}", null);
		assertTrue(Host.waitFor(5000, () -> text(R.id.game_table_panel_layout, R.id.game_table_text_info).startsWith("Next game starts in")));
	}
}
