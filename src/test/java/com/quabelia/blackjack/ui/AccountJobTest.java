/*
 * Drives the lobby through Host, which steps the looper and brings up started activities, to test
 * the chip shop, the offer wall, VIP, the bonus dialogs and settings. Scripted server answers come
 * from the replies property set in setUp. server() injects further game messages directly, and
 * Host.sent reads back what the client sent. Reports collects purchase-finished events in a static
 * list that is cleared before each test. tearDown restores the shop's unpaid answer and calls
 * Host.stop, so each test starts with no screens and no session.
 */
package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.settings.MediaOptionsBean;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.blackjack.logic.GeneralEnums.PurchaseResultEnum;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.ui.controls.GetMoreChipsItemView;
import com.quabelia.blackjack.ui.dialogs.DailyBonusDialog;
import com.quabelia.blackjack.ui.dialogs.GameSettingsDialog;
import com.quabelia.blackjack.ui.dialogs.GetMoreChipsDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.NetworkOnAndroidPurchaseVerifiedArgs;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.providers.MNVShopProvider;
import com.valdedex.Publisher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 17-21 from the launcher's screen: buy chips (unpaid, verified, duplicate), earn free chips,
 * become VIP, bonuses and settings; the server's part is replies-account.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/** Hears a verified purchase reported. */
	public static class Reports {
		/**
		 * Static and copy-on-write: events can be added from another thread while the test reads
		 * the list inside waitFor.
		 */
		static final List<NetworkOnAndroidPurchaseVerifiedArgs> SEEN = new CopyOnWriteArrayList<>();

		public void onFinished(NetworkOnAndroidPurchaseVerifiedArgs args) {
			SEEN.add(args);
		}
	}

	private final Reports reports = new Reports();
	private LobbyActivity lobby;

	@Before
	public void setUp() {
		// The static list outlives each test object, so it is emptied before each test.
		Reports.SEEN.clear();
		EventComponent.getInstance().subscribe(GeneralEvents.ANDROID_PURCHASE_FINISHED, reports, "onFinished");
		// Set before any Host.start, so the first connection reads this file.
		System.setProperty("multinet.replies", "src/test/resources/replies-account.json");
	}

	@After
	public void tearDown() {
		EventComponent.getInstance().unsubscribe(reports);
		// Restores the default so that a later test gets an unpaid checkout unless it asks
		// otherwise.
		MNVShopProvider.setAnswerPaidForTest(false);
		Host.stop();
	}

	@Test
	public void unpaidCheckoutListsPacksAndSaysFailed() {
		GetMoreChipsItemView[] packs = openShop();
		// Pack 1 carries the popular badge, pack 2 the best-value badge, and pack 0 has neither.
		assertEquals("$9.99", ((TextView) packs[1].findViewById(R.id.get_more_chips_item_btn)).getText().toString());
		assertEquals("30,000", ((TextView) packs[1].findViewById(R.id.get_more_chips_item_count)).getText().toString());
		assertEquals(View.VISIBLE, packs[1].findViewById(R.id.get_more_chips_item_most_popular).getVisibility());
		assertEquals(View.VISIBLE, packs[2].findViewById(R.id.get_more_chips_item_best_value).getVisibility());
		assertEquals(View.GONE, packs[0].findViewById(R.id.get_more_chips_item_best_value).getVisibility());
		packs[1].findViewById(R.id.get_more_chips_item_btn).performClick();
		assertEquals("Purchase failed", title(awaitDialog(MessageDialog.class)));
		// A failed checkout sends no "qi" message. In the paid case, "qi" carries the pack's
		// count.
		assertNull(Host.sent("qi"));
	}

	@Test
	public void paidCheckoutIsVerifiedAndReported() {
		// Must come before the click, since the checkout's answer is taken at purchase time.
		MNVShopProvider.setAnswerPaidForTest(true);
		openShop()[1].findViewById(R.id.get_more_chips_item_btn).performClick();
		assertEquals("Congratulations!", title(awaitDialog(MessageDialog.class)));
		assertTrue(Host.waitFor(5000, () -> Reports.SEEN.size() == 1));
		assertEquals(PurchaseResultEnum.Success, Reports.SEEN.get(0).getPurchaseStatus());
		// lobby() waited for $5,000, so the 30,000 pack makes it $35,000.
		assertTrue(Host.waitFor(5000, () -> chips().equals("$35,000")));
		assertEquals("[30000]", Host.sent("qi").optString("o"));
	}

	@Test
	public void repeatedPurchaseIsReportedDuplicate() {
		MNVShopProvider.setAnswerPaidForTest(true);
		// The same button is clicked twice. The second verified purchase is reported as Duplicate,
		// and the chips stay at $35,000, so the pack is credited once.
		View buy = openShop()[1].findViewById(R.id.get_more_chips_item_btn);
		buy.performClick();
		assertTrue(Host.waitFor(5000, () -> Reports.SEEN.size() == 1));
		buy.performClick();
		assertTrue(Host.waitFor(5000, () -> Reports.SEEN.size() == 2));
		assertEquals(PurchaseResultEnum.Duplicate, Reports.SEEN.get(1).getPurchaseStatus());
		assertEquals("$35,000", chips());
	}

	@Test
	public void earnFreeChipsStartsOfferWallWithUserId() {
		openShop();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.earnMoreChip));
		// The offer wall is started by the app and brought up by Host, unlike in the next test.
		Publisher wall = Host.await(Publisher.class);
		assertEquals("1001", wall.getIntent().getStringExtra("trackId"));
		assertTrue(Shadows.shadowOf(page(wall)).getLastLoadedUrl().startsWith("https://"));
	}

	@Test
	public void offerWallStartedWithoutExtrasLoadsItsPage() {
		// Built directly with no extras. Host.start(false) supplies the launching context, and
		// Host.stop in tearDown cleans up after it.
		Publisher wall = Robolectric.buildActivity(Publisher.class, new Intent(Host.start(false), Publisher.class)).setup().get();
		assertFalse(Shadows.shadowOf(page(wall)).getLastLoadedUrl().contains("trackId"));
	}

	private static WebView page(Publisher wall) {
		// Expects the content view's first child to be a ViewGroup whose first child is the
		// WebView; any other layout throws ClassCastException.
		return (WebView) ((ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void becomeVipShowsVipBox() {
		View vip = lobby().findViewById(R.id.main_vip_section);
		tap(text(vip, R.string.btn_become_vip));
		awaitDialog(QuabeLiaDialog.class);
		// The SDK view's "page" tag shows which page the client asked for.
		assertEquals("jumpToBuySubscription", ((TextView) MNDirect.getView().findViewWithTag("page")).getText().toString());
		tap(MNDirect.getView().findViewWithTag("subscribed"));
		// The VIP section changes to show the vip_1 text once the subscription takes effect.
		assertTrue(Host.waitFor(5000, () -> text(vip, R.string.vip_1) != null));
		assertNotNull(Host.sent("qf"));
	}

	@Test
	public void bonusesShowAtOnceOrWhenLobbyShows() {
		Host.start(false);
		// Sent before the lobby exists, so this bonus is expected to show when the lobby comes up.
		// The one at the "s" message below arrives while the lobby is shown and is expected at
		// once.
		server("t", "{\"ca\":2000}");
		lobby();
		assertBonus("Welcome bonus", R.id.daily_bonus_dialog_1k, "$2,000");
		server("s", "{\"cb\":5000,\"cc\":6000,\"cy\":0}");
		assertBonus("Daily bonus", R.id.daily_bonus_dialog_1k, "$1,000");
	}

	@Test
	public void vipAndPartnerBonusesHaveTheirDialogs() {
		lobby();
		// assertBonus dismisses each dialog and checks that it closed, so the next bonus dialog is
		// the latest one.
		server("s", "{\"cb\":5000,\"cc\":7000,\"cy\":14}");
		assertBonus(null, R.id.vip_bonus, "You got a VIP bonus of $2,000!");
		server("s", "{\"cb\":5000,\"cc\":8000,\"cy\":13}");
		assertBonus("Bonus", R.id.daily_bonus_dialog_1k, "$3,000");
	}

	@Test
	public void settingsFromLobbyAndTableAreKept() {
		// This test runs without a replies file.
		System.clearProperty("multinet.replies");
		lobby();
		GameSettingsDialog settings = openSettings();
		((SeekBar) settings.findViewById(R.id.settings_dialog_music_volume)).setProgress(30);
		((SeekBar) settings.findViewById(R.id.settings_dialog_effects_volume)).setProgress(40);
		// Tapping flips the checkbox; the table's dialog later expects it unchecked.
		tap(settings.findViewById(R.id.settings_dialog_vibrate));
		tap(settings.findViewById(R.id.settings_dialog_ok));
		// Moving to the table and reopening settings there shows whether the lobby's values were
		// kept.
		Host.tap(R.id.playNowButton);
		Host.await(GameTableActivity.class);
		Host.tap(R.id.table_screen_settings);
		settings = awaitDialog(GameSettingsDialog.class);
		assertEquals(30, ((SeekBar) settings.findViewById(R.id.settings_dialog_music_volume)).getProgress());
		assertFalse(((CheckBox) settings.findViewById(R.id.settings_dialog_vibrate)).isChecked());
		((SeekBar) settings.findViewById(R.id.settings_dialog_music_volume)).setProgress(70);
		tap(settings.findViewById(R.id.settings_dialog_ok));
		// What the next start reads (MediaController, the dialog).
		MediaOptionsBean kept = SettingsController.restoreMediaOptions();
		// Seek-bar values 70 and 40 come back as 0.7 and 0.4, the music value being the one last
		// set at the table.
		assertEquals(0.7f, kept.getMusicVolume(), 0.001f);
		assertEquals(0.4f, kept.getEffectVolume(), 0.001f);
		assertFalse(kept.isVibrate());
	}

	private LobbyActivity lobby() {
		// Starts the app only when nothing is on top, so a test that has already called Host.start
		// reuses its screen.
		if (Host.current() == null) {
			Host.start(false);
		}
		Host.logIn();
		lobby = Host.await(LobbyActivity.class);
		// Sets the lobby field that chips() and openSettings() read, then waits for the starting
		// balance.
		assertTrue(Host.waitFor(10000, () -> chips().equals("$5,000")));
		return lobby;
	}

	/** A message from the game server, as the SDK hands it to the program. */
	private static void server(String name, String json) {
		// Builds the "#name$json" form that the SDK hands over.
		NetworkSessionComponent.getInstance().mnDirectDidReceiveGameMessage("#" + name + "$" + json, null);
	}

	private static void assertBonus(String title, int amountId, String amount) {
		DailyBonusDialog bonus = awaitDialog(DailyBonusDialog.class);
		// A null title skips the title check, for dialogs that are checked by amount only.
		if (title != null) {
			assertEquals(title, ((TextView) bonus.findViewById(R.id.daily_bonus_dialog_title)).getText().toString());
		}
		assertEquals(amount, ((TextView) bonus.findViewById(amountId)).getText().toString());
		tap(bonus.findViewById(R.id.daily_bonus_dialog_continue));
		assertFalse(bonus.isShowing());
	}

	private GetMoreChipsItemView[] openShop() {
		tap(text(lobby().getWindow().getDecorView(), R.string.btn_get_chips));
		ListView list = awaitDialog(GetMoreChipsDialog.class).findViewById(R.id.get_more_chips_dialog_chips_list);
		// A row for each pack on the list's first showing, not only in its adapter.
		assertTrue(Host.waitFor(5000, () -> list.getChildCount() == 3));
		GetMoreChipsItemView[] packs = new GetMoreChipsItemView[3];
		for (int i = 0; i < packs.length; i++) {
			packs[i] = (GetMoreChipsItemView) list.getChildAt(i);
		}
		return packs;
	}

	private GameSettingsDialog openSettings() {
		// Uses the lobby field, so lobby() must have been called first.
		tap(text(lobby.getWindow().getDecorView(), R.string.settings_dialog_title));
		return awaitDialog(GameSettingsDialog.class);
	}

	private static <T extends Dialog> T awaitDialog(Class<T> type) {
		// Only the most recently created dialog is checked; an earlier dialog still showing is
		// ignored.
		assertTrue("no " + type.getSimpleName(), Host.waitFor(5000, () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message_dialog_title)).getText().toString();
	}

	/** The first view under root that shows the string, or null. */
	private static View text(View root, int id) {
		ArrayList<View> found = new ArrayList<>();
		// Android matches any view whose text contains the string, ignoring case.
		root.findViewsWithText(found, root.getResources().getString(id), View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void tap(View view) {
		assertTrue(view.isShown());
		view.performClick();
		// One step lets the work posted by the click run before the next assertion.
		Host.step();
	}

	private String chips() {
		// Reads the lobby field set by lobby().
		return ((TextView) lobby.findViewById(R.id.player_chips)).getText().toString();
	}

	@Test
	public void shopRefreshArrivingOffTheMainThreadShowsEachPack() throws Exception {
		openShop();
		GetMoreChipsDialog shop = awaitDialog(GetMoreChipsDialog.class);
		List<Throwable> failed = new CopyOnWriteArrayList<>();
		// The shop's answer, as it may come: on a thread of its own.
		Thread answer = new Thread(shop::onVShopInfoUpdated);
		// An exception on the answering thread would not reach JUnit, so it is collected and
		// checked at the end.
		answer.setUncaughtExceptionHandler((thread, e) -> failed.add(e));
		answer.start();
		answer.join();
		ListView list = shop.findViewById(R.id.get_more_chips_dialog_chips_list);
		// Polls with waitFor because the rows may be rebuilt through the main looper. The last
		// check expects the adapter's item 2 to be the shown row view itself.
		assertTrue(Host.waitFor(2000, () -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3
				&& list.getChildAt(2) == list.getAdapter().getItem(2)));
		// Compared as a string so that a failure prints the exceptions caught.
		assertEquals("[]", failed.toString());
	}

}
