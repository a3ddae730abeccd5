/*
 * Shows another person's profile (name, avatar, bankroll and stats) and offers a Join button when
 * that person sits at a table other than the local player's. setPersonId looks up the profile,
 * starts a worker thread that requests the avatar, and posts the view updates to the owner
 * activity's UI thread. It also decides joinability and asks TablesComponent for the person's
 * table. Two handlers registered on EventComponent refresh the view: PROFILE_UPDATED delivers full
 * stats and TABLESBYID_LOADED delivers the table. The shared fields profile, canJoinTable,
 * fromThis and table tie these steps together, and every UI post goes through getOwnerActivity(),
 * so an owner activity must be set before setPersonId.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.TablesComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.persons.ProfileBean;
import com.quabelia.blackjack.logic.persons.ProfilesComponent;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.utils.ScreenResolutions;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.IProceedable;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.OnProfileUpdatedArgs;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.multinet.MNDirect;

import java.util.List;

public class PlayerProfileDialog extends Dialog
		implements View.OnClickListener, IImageLoaderHandler, DialogInterface.OnCancelListener {
	private TextView labelPlayerName;
	private ImageView avatar;
	private TextView labelBankroll;
	private Button buttonChips;
	private TextView labelHighestChipsValue;
	private TextView labelBiggestPotValue;
	private TextView labelBestHand;
	private TextView labelTimePlayedValue;
	private TextView labelAchievementsValue;
	private long personId;
	private ProfileBean profile;
	private Button buttonJoin;
	private GameTableBean table;
	/**
	 * True only when the local player is not a spectator and the shown person is a
	 * SocialPersonBean seated at a table other than the current one; the Join click and
	 * onTablesArrived both depend on it.
	 */
	private boolean canJoinTable;
	private ProgressBar spinBar;
	private RelativeLayout statsLayout;
	protected Bitmap bitmap;
	/**
	 * Becomes true once setPersonId has found a profile, so table events that arrive before any
	 * person was shown are ignored.
	 */
	private boolean fromThis;
	/**
	 * Holds only the most recently started load thread; each updateProfileData call replaces it,
	 * and clearViews interrupts whatever it holds at that moment.
	 */
	private Thread thread;
	private static final int TIME_PLAYED_WIDTH = 67;

	public PlayerProfileDialog(Context context) {
		super(context, R.style.PlayerInfoDialog);

		setContentView(R.layout.dialog_player_profile);

		Button profile = (Button) findViewById(R.id.player_profile_dialog_profile);
		profile.setOnClickListener(this);

		labelPlayerName = (TextView) findViewById(R.id.player_profile_dialog_name);

		avatar = (ImageView) findViewById(R.id.player_profile_dialog_avatar);

		labelBankroll = (TextView) findViewById(R.id.player_profile_dialog_money);

		buttonChips = (Button) findViewById(R.id.player_profile_dialog_button_chips);
		buttonChips.setOnClickListener(this);

		labelHighestChipsValue = (TextView) findViewById(R.id.player_profile_dialog_highest_chips);

		labelBiggestPotValue = (TextView) findViewById(R.id.player_profile_dialog_biggest_pot);

		labelBestHand = (TextView) findViewById(R.id.player_profile_dialog_best_hand);

		labelTimePlayedValue = (TextView) findViewById(R.id.player_profile_dialog_time_played);

		labelAchievementsValue = (TextView) findViewById(R.id.player_profile_dialog_achievements);

		buttonJoin = (Button) findViewById(R.id.player_profile_dialog_joinButton);
		buttonJoin.setOnClickListener(this);

		spinBar = (ProgressBar) findViewById(R.id.player_profile_dialog_spinBar);
		statsLayout = (RelativeLayout) findViewById(R.id.player_profile_dialog_statsLayout);

		Button closeBtn = (Button) findViewById(R.id.player_profile_dialog_close);
		closeBtn.setOnClickListener(this);

		// The handlers are subscribed by method name, so renaming onProfileUpdated or
		// onTablesArrived silently breaks delivery. onCancel and onStop are the places in this class
		// that unsubscribe.
		EventComponent.getInstance().subscribe(GeneralEvents.PROFILE_UPDATED,
				this, "onProfileUpdated");

		EventComponent.getInstance().subscribe(GeneralEvents.TABLESBYID_LOADED,
				this, "onTablesArrived");

		fromThis = false;
		setOnCancelListener(this);
	}

	/**
	 * Returns the dialog to its loading look (empty bankroll, hidden chips button and stats,
	 * spinner visible) without touching the event subscriptions.
	 */
	public void clear() {
		labelBankroll.setText("");
		buttonChips.setVisibility(View.GONE);
		statsLayout.setVisibility(View.INVISIBLE);
		spinBar.setVisibility(View.VISIBLE);
	}

	public void setPersonId(long personId) {
		this.personId = personId;

		// The returned profile may still be loading; in that case only the name and buttons are
		// filled now, and the stats wait for the PROFILE_UPDATED event.
		profile = ProfilesComponent.getInstance().findOrLoadById(personId);

		if (profile != null) {
			updateProfileData(profile);
			// The flag is reset and the button hidden first, so the previous person's Join button
			// never shows for the new person; updateJoinButton captures false here, and a true
			// result from checkCanJoin only becomes visible through the later stats update or
			// onTablesArrived.
			canJoinTable = false;
			fromThis = true;
			updateJoinButton();
			checkCanJoin();
			if (canJoinTable) {
				int tableId = ((SocialPersonBean) profile.getPersonData())
						.getTableId();
				// The answer arrives as TABLESBYID_LOADED and is handled by onTablesArrived, which
				// stores the table the Join click needs.
				TablesComponent.getInstance().requestTable(tableId);
			}
		}
	}

	private void updateProfileData(final ProfileBean profile) {
		if (profile.getPersonData() != null) {

			// The local-player lookup and avatar request run off the UI thread, and the three view
			// updates are posted back together; the posted runnable may run after clearViews,
			// which is why each update checks its view for null.
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					LocalPlayer localPlayer = PersonsComponent.getInstance()
							.findLocal();
					final boolean local = (localPlayer.getPersonId() == profile
							.getPersonData().getPersonId());

					// The avatar is only requested for a fully loaded profile; for a loading one,
					// the PROFILE_UPDATED path calls updateProfileData again and requests it then.
					if (!profile.isLoading()) {
						profile.getPersonData().loadAvatar(
								PlayerProfileDialog.this);
					}

					getOwnerActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateGeneralData(profile);
							updateButtons(local);
							updateStatsData(profile);
						}
					});
				}

			});
			thread.start();

		}
	}

	private void updateGeneralData(ProfileBean profile) {
		if (labelPlayerName != null) {
			labelPlayerName.setText(profile.getPersonData().getName());
		}
	}

	private void updateButtons(boolean local) {
		if (buttonChips != null) {
			buttonChips.setVisibility(local ? View.VISIBLE : View.GONE);
		}
	}

	private void updateStatsData(ProfileBean profile) {
		// While the profile is still loading, the spinner stays up. A later PROFILE_UPDATED event
		// calls this again with full data. Once clearViews has run (the dialog closed before this
		// posted update), there is nothing left to fill.
		if (!profile.isLoading() && statsLayout != null) {
			setBankroll((long) profile.getPersonData().getBankroll());
			setHighestChips((long) profile.getStats().getBiggestBankroll());
			setBiggestWin((long) profile.getStats().getBiggestWin());
			setBestHand(profile.getStats().getBiggestHand());
			setTimePlayes((int) profile.getStats().getTimePlayed());
			setAchievements(profile.getStats().getAchievementCount());

			spinBar.setVisibility(View.INVISIBLE);
			statsLayout.setVisibility(View.VISIBLE);

			// checkCanJoin ran before the stats arrived, so the Join button is refreshed again now
			// that the loading spinner is gone.
			updateJoinButton();
		}
	}

	private void updateJoinButton() {
		// The flag is copied because the runnable runs later, and canJoinTable may change in
		// between.
		final boolean result = canJoinTable;

		getOwnerActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (buttonJoin != null) {
					buttonJoin.setVisibility(result ? View.VISIBLE : View.GONE);
					buttonJoin.setEnabled(result);
				}
			}
		});
	}

	private void checkCanJoin() {
		canJoinTable = false;
		// For example, with the local player at table 5, a person at table 5 gives false, a person
		// at table 8 gives true, and a person with no table (-1) gives false; spectators never get
		// a Join button.
		if (GameComponent.getInstance().getInGameStatus() != GeneralEnums.InGameStatusEnum.SpectatorInGameStatus) {
			int currentTableId = -1;
			if (GameComponent.getInstance().getTable() != null) {
				currentTableId = GameComponent.getInstance().getTable()
						.getTableId();
			}

			int tableId = -1;
			if (profile.getPersonData() != null
					&& profile.getPersonData() instanceof SocialPersonBean) {
				tableId = ((SocialPersonBean) profile.getPersonData())
						.getTableId();
			}

			canJoinTable = ((tableId != -1) && (tableId != currentTableId));
		}
	}

	public void onProfileUpdated(OnProfileUpdatedArgs largs) {
		// The profile is re-read from the cache on every event, including events for other people,
		// before the person id is compared.
		profile = getProfileById(personId);
		if (largs.isSuccess() && largs.getPersonId() == personId
				&& profile != null) {
			updateProfileData(profile);
		}
	}

	@Override
	public void onClick(View v) {
		MediaController.getInstance().playEffect(MediaController.buttonFocus);
		if (v.getId() == R.id.player_profile_dialog_close) {
			// Closing goes through onCancel, so it unsubscribes, clears the views and removes the
			// dialog exactly like a back-press cancel.
			onCancel(null);
		} else if (v.getId() == R.id.player_profile_dialog_profile) {
			MNDirect.execAppCommand("jumpToUserProfile",
					String.valueOf(personId));
			getOwnerActivity().showDialog(UIConstants.PLAY_PHONE_DIALOG);
		} else if (v.getId() == R.id.player_profile_dialog_button_chips) {
			getOwnerActivity().showDialog(R.layout.dialog_get_more_chips);
		} else if (v.getId() == buttonJoin.getId()) {
			// table stays null until onTablesArrived has found it, so a click before that does
			// nothing.
			if (canJoinTable && table != null) {
				GameRuleBean rule = GameRulesComponent.getInstance()
						.findByGameSetId(table.getGameSetId());
				// A missing rule or a minimum buy-in of -1 shows the out-of-money message instead
				// of joining.
				if (rule == null
						|| rule.getDescription().getMinBuyin() == -1d) {
					String dialogTitle = getContext().getString(
							R.string.message_dialog_out_money_title);
					String dialogText = getContext().getString(
							R.string.message_dialog_out_money_msg);
					MessageDialog dialog = new MessageDialog(getOwnerActivity());
					dialog.setTitle(dialogTitle);
					dialog.setMessage(dialogText);
					dialog.setMode(MessageDialog.OK);
					dialog.setOwnerActivity(getOwnerActivity());
					dialog.show();
					return;
				}
				MatchParametersBean params = new MatchParametersBean(
						table.getTableId(), table.getGameSetId(), 0, true, true);
				// Joining is handed to the owner activity only if it implements IProceedable;
				// otherwise the click has no further effect.
				IProceedable activity = null;
				if (getOwnerActivity() instanceof IProceedable) {
					activity = (IProceedable) getOwnerActivity();
				}
				if (activity != null) {
					activity.proceedWithRuleSelected(params);
				}
			}

		}
	}

	private void setBankroll(long money) {
		String text = UIUtils.getShortenedNumber(money, true, false);

		if (labelBankroll != null) {
			labelBankroll.setText(text);
		}
	}

	private void setHighestChips(long highestChipsValue) {
		labelHighestChipsValue.setText(UIUtils.getShortenedNumber(
				highestChipsValue, true, false));
	}

	private void setBiggestWin(long biggestPotValue) {
		labelBiggestPotValue.setText(UIUtils.getShortenedNumber(
				biggestPotValue, true, false));
	}

	private void setBestHand(LogicEnums.HandCombination bestHand) {
	}

	private void setTimePlayes(int timePlayed) {

		// The text size is never restored after shrinking, so later values start from the reduced
		// size. For example, if the limit converts to 80 px and the text at 20 px measures 90 px,
		// the loop tries 19.5, 19.0 and so on until the width is at most 80.
		String text = UIUtils.getStringFromTime(timePlayed);

		labelTimePlayedValue.setText(text);
		// shrink the text until it fits into the label width
		float currentWidth = labelTimePlayedValue.getPaint().measureText(text);
		while (currentWidth > ScreenResolutions
				.convertToScreenRes(TIME_PLAYED_WIDTH)) {
			labelTimePlayedValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					labelTimePlayedValue.getTextSize() - 0.5f);
			currentWidth = labelTimePlayedValue.getPaint().measureText(text);
		}
	}

	private void setAchievements(int achievementCount) {
		labelAchievementsValue.setText(String.valueOf(achievementCount));
	}

	private ProfileBean getProfileById(long personId) {
		return ProfilesComponent.getInstance().findById(personId);
	}

	@Override
	public void imageLoaded(final Bitmap bitmap) {
		getOwnerActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (avatar != null) {
					if (bitmap != null) {
						avatar.setImageBitmap(bitmap);
					} else {
						avatar.setImageResource(R.drawable.player_r);
					}
				}
			}
		});
	}

	public void onTablesArrived(final OnTablesByIdLoadedArgs nargs) {
		// Only a profile that can join, a social person at another table, asked for its table.
		if (fromThis && canJoinTable) {
			table = findInArray(nargs.getTables(),
					((SocialPersonBean) profile.getPersonData()).getTableId());
			updateJoinButton();
		}
	}

	/**
	 * A linear scan that returns the first table with a matching id, or null when none matches; a
	 * null result leaves the Join click inert.
	 */
	private GameTableBean findInArray(List<GameTableBean> tables, int tableId) {
		for (GameTableBean t : tables) {
			if (t.getTableId() == tableId) {
				return t;
			}
		}
		return null;
	}

	/**
	 * A dialog removed without a cancel (its screen paused, e.g. after Join) stops listening too;
	 * the event bus would refuse the next profile dialog's subscriptions otherwise.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EventComponent.getInstance().unsubscribe(PlayerProfileDialog.this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Unsubscribing comes first so no event handler runs against views that are being nulled.
		// removeDialog then drops the activity-managed instance for this id, so the next
		// showDialog builds a new dialog with fresh subscriptions.
		EventComponent.getInstance().unsubscribe(PlayerProfileDialog.this);
		clearViews();
		getOwnerActivity().removeDialog(R.layout.dialog_player_profile);
	}

	public void clearViews() {
		// No load thread was started when the profile had no person data. Android does not stop
		// threads (Thread.stop throws there); the load thread's posted update finds the views gone.
		if (thread != null) {
			thread.interrupt();
		}
		labelPlayerName = null;
		if (avatar != null && avatar.getDrawable() != null) {
			// Detaching the callback keeps the avatar drawable from holding a reference back to
			// the view after the dialog is gone.
			avatar.getDrawable().setCallback(null);
		} else if (avatar != null) {
			avatar.setImageDrawable(null);
		}
		if (statsLayout != null) {
			statsLayout.removeAllViews();
		}
		avatar = null;
		labelBankroll = null;
		buttonChips = null;
		buttonJoin = null;
		labelHighestChipsValue = null;
		labelBiggestPotValue = null;
		labelBestHand = null;
		labelTimePlayedValue = null;
		labelAchievementsValue = null;
		// Nulling these fields is what turns the null-guarded updates from late threads and events
		// into no-ops.
		profile = null;
		spinBar = null;
		statsLayout = null;
		bitmap = null;
		table = null;
		thread = null;

	}
}
