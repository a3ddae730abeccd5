/*
 * A dialog for picking a buy-in amount, either after the player ran out of chips (slot -1) or when
 * sitting down at a slot. The min and max buttons and the CustRoll control all write currentValue,
 * and updateView shows it. Confirming passes the amount to an injected handler if one is set;
 * otherwise it posts SIT_TO_SLOT for a slot or calls RebuyComponent.rebuy. The views are found in
 * onCreate, so displayRebuy must only be called after the dialog has been created. Optionally,
 * displayRebuy starts a rebuy timer by posting TIMER_START and listening for its own event.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.RebuyComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.ui.controls.CustRoll;
import com.quabelia.blackjack.ui.listeners.IConfirmationOutOfChipsHandler;
import com.quabelia.blackjack.ui.listeners.IRollEventHandler;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.OnTimerStartArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;
import com.quabelia.common.event.eventargs.UISitToSlotArgs;

public class RanOutOfChipsDialog extends Dialog implements View.OnClickListener,
		IRollEventHandler, Animation.AnimationListener {
	@SuppressWarnings("unused")
	private static final String TAG = "RanOutOfChipsDialog";

	private Button okBtn;
	private Button cancelBtn;
	private Button maxBtn;
	private Button minBtn;
	private TextView titleView;
	private TextView allMoneyView;
	private TextView moneyView;
	private CustRoll roll;
	/**
	 * The amount that confirmation uses; it starts at the default from displayRebuy and is
	 * overwritten by whichever of min, max or the roll was used last.
	 */
	private double currentValue;
	private double maxValue;
	private double minValue;
	/**
	 * -1 selects the out-of-chips mode (title, Buy button, rebuy on confirm); a value of 0 or more
	 * selects the sit-to-slot mode with plain OK and Cancel.
	 */
	private int slot;
	private IConfirmationOutOfChipsHandler confirmationEventHandler;
	private ImageView timerView;
	/**
	 * Set by onTimerStart when a RebuyTimer starts, so a repeated displayRebuy does not post a
	 * second timer; cleared on confirm and when an animation ends.
	 */
	private boolean hasStarted = false;

	public RanOutOfChipsDialog(Context context) {
		super(context, R.style.RanOutOfChipsDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ran_out_of_chips);
		init();
	}

	private void init() {
		minBtn = (Button) findViewById(R.id.ran_out_of_chips_min_btn);
		minBtn.setOnClickListener(this);
		maxBtn = (Button) findViewById(R.id.ran_out_of_chips_max_btn);
		maxBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.ran_out_of_chips_goto_btn);
		cancelBtn.setOnClickListener(this);
		okBtn = (Button) findViewById(R.id.ran_out_of_chips_buy_btn);
		okBtn.setOnClickListener(this);
		timerView = (ImageView) findViewById(R.id.ran_out_of_chips_timer);

		titleView = (TextView) findViewById(R.id.ran_out_of_chips_title);
		allMoneyView = (TextView) findViewById(R.id.ran_out_of_chips_all_money);
		moneyView = (TextView) findViewById(R.id.ran_out_of_chips_money);

		roll = (CustRoll) findViewById(R.id.ran_out_of_chips_roll);
		slot = -1;
	}

	private void subscribe() {
		EventComponent.getInstance().subscribe(GeneralEvents.TIMER_START, this,
				"onTimerStart");
	}

	public void unsubscribe() {
		EventComponent.getInstance().unsubscribe(RanOutOfChipsDialog.this);
	}

	/**
	 * The rebuy timer this dialog posted is running (TIMER_START is dispatched at once).
	 */
	public void onTimerStart(OnTimerStartArgs args) {
		if (args.getTimerType() == GeneralEnums.TimerTypeEnum.RebuyTimer) {
			hasStarted = true;
		}
	}

	public void displayRebuy(double minValue, double maxValue, int slot) {
		// Defaults the roll to the maximum and starts no rebuy timer.
		displayRebuy(minValue, maxValue, slot, maxValue, false);
	}

	public void displayRebuy(double minValue, double maxValue, int slot,
			double defaultValue, boolean rebuyTimer) {
		this.slot = slot;
		this.minValue = minValue;
		this.maxValue = maxValue;

		currentValue = defaultValue;
		roll.setTurn(new TurnPropertiesBean(null, minValue, maxValue));
		roll.setCurrentValue(defaultValue);
		roll.setRollListener(this);

		maxBtn.setText("Max\n"
				+ UIUtils.getShortenedNumber(maxValue, true, true, true));
		minBtn.setText("Min\n"
				+ UIUtils.getShortenedNumber(minValue, true, true, true));

		if (slot == -1) {
			titleView.setText(R.string.ran_out_of_chips_dialog_title);
			cancelBtn.setText(R.string.ran_out_of_chips_dialog_goto_btn);
			okBtn.setText(R.string.ran_out_of_chips_dialog_buy_btn);
		} else {
			titleView.setText(R.string.ran_out_of_chips_dialog_title_buy);
			cancelBtn.setText(R.string.standard_dialog_cancel);
			okBtn.setText(R.string.standard_dialog_ok);
		}

		LocalPlayer player = PersonsComponent.getInstance().findLocal();
		allMoneyView.setText(UIUtils.getShortenedNumber(player.getBankroll(),
				true, false));

		updateView();
		show();
		timerView.setVisibility(View.INVISIBLE);
		// Subscribing before posting lets this dialog's own onTimerStart see its TIMER_START and
		// set hasStarted.
		if (rebuyTimer && !hasStarted) {
			subscribe();
			timerView.setVisibility(View.VISIBLE);
			long timeout = GameComponent.getInstance().getTable()
					.getRebuyTimeout();
			OnTimerStartArgs targs = new OnTimerStartArgs(
					GeneralEnums.TimerTypeEnum.RebuyTimer, timeout, player.getPersonId());
			EventComponent.getInstance().post(GeneralEvents.TIMER_START, this,
					targs);
		}
	}

	private void updateView() {
		getOwnerActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				moneyView.setText(UIUtils.getShortenedNumber(currentValue, true,
						false));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ran_out_of_chips_min_btn:
			MediaController.getInstance().playEffect(
					MediaController.buttonFocus);
			onSetMin();
			break;
		case R.id.ran_out_of_chips_max_btn:
			MediaController.getInstance().playEffect(
					MediaController.buttonFocus);
			onSetMax();
			break;
		case R.id.ran_out_of_chips_goto_btn:
			String cancel = getContext().getResources().getString(
					R.string.standard_dialog_cancel);
			// The button text tells the two modes apart: only in out-of-chips mode (where the text
			// is not Cancel) is REBUY_CANCELLED posted and the sound played.
			if (!cancelBtn.getText().equals(cancel)) {
				onRebuyCancel();
				MediaController.getInstance().playEffect(
						MediaController.buttonFocus);
			}
			dismissDialog();
			unsubscribe();
			break;
		case R.id.ran_out_of_chips_buy_btn:
			MediaController.getInstance().playEffect(
					MediaController.buttonFocus);
			onRebuyConfirmed();
			// Cleared so that a later displayRebuy can start a fresh rebuy timer.
			hasStarted = false;
			dismissDialog();
			unsubscribe();
			break;
		default:
			break;
		}
	}

	private void onRebuyCancel() {
		UIRebuyCancelledArgs args = new UIRebuyCancelledArgs(true);
		EventComponent.getInstance().post(UIEvents.REBUY_CANCELLED, this, args);
	}

	private void onRebuyConfirmed() {
		// An injected handler takes precedence over both the slot path and the rebuy path.
		if (confirmationEventHandler != null) {
			confirmationEventHandler.confirmationOutOfChips(currentValue);
		} else {
			if (slot >= 0) {
				// For example, slot 3 is posted as 3, while slot 9 or higher is posted as -1.
				// Afterwards slot is reset to -1, so a repeated confirm without a new displayRebuy
				// takes the rebuy path.
				if (slot >= 9) {
					slot = -1;
				}
				UISitToSlotArgs args = new UISitToSlotArgs(currentValue, slot,
						true);
				EventComponent.getInstance().post(UIEvents.SIT_TO_SLOT, this,
						args);
				slot = -1;
			} else {
				RebuyComponent.getInstance().rebuy(currentValue);
			}
		}
	}

	private void onSetMin() {
		currentValue = minValue;
		updateView();
	}

	private void onSetMax() {
		currentValue = maxValue;
		updateView();
	}

	@Override
	public void updateValue(double value) {
		currentValue = value;
		updateView();
	}

	public void dismissDialog() {
		// Removes the activity-managed instance, so the next showDialog creates a new dialog and
		// runs onCreate and init again.
		getOwnerActivity().removeDialog(R.layout.dialog_ran_out_of_chips);
		unsubscribe();
		clearViews();
	}

	private void clearViews() {
		if (timerView != null && timerView.getDrawable() != null) {
			timerView.getDrawable().setCallback(null);
		} else if (timerView != null) {
			timerView.setImageDrawable(null);
		}

		timerView = null;
		maxBtn = null;
		minBtn = null;
		cancelBtn = null;
		okBtn = null;
		titleView = null;
		allMoneyView = null;
		moneyView = null;
		// The roll's children are removed before the reference is dropped; a later displayRebuy on
		// this same instance would find roll null.
		roll.removeAllViews();
		roll = null;
		// The handler is dropped here, so it must be set again before each new dialog if the
		// caller wants it.
		confirmationEventHandler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without posting REBUY_CANCELLED and without confirming.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dismissDialog();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears the timer flag so a later displayRebuy with rebuyTimer can post a new timer.
		hasStarted = false;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void setConfirmationEvent(
			IConfirmationOutOfChipsHandler confirmationEventHandler) {
		this.confirmationEventHandler = confirmationEventHandler;
	}
}
