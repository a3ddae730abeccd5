/*
 * Lets the player choose a bet for the current turn and reports it. Its starting value comes from
 * the turn's minimum and maximum stakes. The CustRoll control calls updateValue as the player
 * adjusts the amount, which keeps currentValue and the shown text in step. OK posts the amount and
 * the turn type as a PLAYER_DO_TURN_FINISHED event, and All In posts the maximum stake. Every
 * button click then closes the dialog and drops its references.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.ui.controls.CustRoll;
import com.quabelia.blackjack.ui.listeners.IRollEventHandler;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;

public class BetDialog extends Dialog implements View.OnClickListener, IRollEventHandler,
        DialogInterface.OnCancelListener {

    private TextView betMoneyText = null;
    private double currentValue;
    private TurnPropertiesBean turn= null;

    public BetDialog(Context context, TurnPropertiesBean turn) {

        super(context, R.style.BetDialog);

        setContentView(R.layout.dialog_bet);

        this.turn = turn;
        initialize();

        setOnCancelListener(this);
    }

    /**
     * Example of the default bet: min stake 10 and max 25 gives 30, which is above 25, so the bet
     * starts at 25. With max 50 it starts at 30.
     */
    private void initialize() {
        // default bet is three minimum stakes, capped by the maximum stake
        currentValue = (turn.getMinStake() * 3 > turn.getMaxStake()) ? turn.getMaxStake() : turn.getMinStake() * 3;

        betMoneyText = (TextView) findViewById(R.id.bet_dialog_money);
        // The cast to int drops any fractional part before formatting, so 30.7 shows as 30.
        betMoneyText.setText(UIUtils.getShortenedNumber((int) currentValue, true, false));

        CustRoll custRoll = (CustRoll) findViewById(R.id.bet_dialog_roll);
        custRoll.setRollListener(this);
        // The roll gets the turn, presumably so it can keep its values within the turn's stakes,
        // and reports changes back through updateValue.
        custRoll.setTurn(turn);

        Button cancelBotton = (Button) findViewById(R.id.bet_dialog_cancel_btn);
        cancelBotton.setOnClickListener(this);

        Button okButton = (Button) findViewById(R.id.bet_dialog_ok_btn);
        okButton.setOnClickListener(this);

        Button allInButton = (Button) findViewById(R.id.bet_dialog_allin_btn);
        allInButton.setOnClickListener(this);
    }

    public void onOk() {
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        // The posted amount is whatever currentValue holds at this moment: the default, the last
        // roll value, or the max stake set by onAllIn.
        UIPlayerDoTurnFinishedArgs playerDoTurnFinishedArgs = new UIPlayerDoTurnFinishedArgs(currentValue, turn
                .getTurnType());
        EventComponent.getInstance().post(UIEvents.PLAYER_DO_TURN_FINISHED, this, playerDoTurnFinishedArgs);
    }

    public void onAllIn() {
        // All in means the turn's maximum stake, not any balance, and it must be set before onOk
        // reads currentValue.
        currentValue = turn.getMaxStake();
        onOk();
    }

    @Override
    public void updateValue(double value) {
        currentValue = value;
        betMoneyText.setText(UIUtils.getShortenedNumber((int) value, true, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bet_dialog_allin_btn) {
            onAllIn();
            MediaController.getInstance().playEffect(MediaController.buttonFocus);
        } else if (v.getId() == R.id.bet_dialog_ok_btn) {
            onOk();
            MediaController.getInstance().playEffect(MediaController.buttonFocus);
        }
        // Every click reaches this line, Cancel included, so the dialog always closes afterwards.
        // Because onCancel sets turn to null, onOk and onAllIn cannot be called again on this
        // instance.
        onCancel(null);
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // References are dropped before dismiss. After this, updateValue would fail if the roll
        // still called it.
        betMoneyText = null;
        turn = null;
        dismiss();
    }
}
