/*
 * Shows a bonus notice whose layout is picked once, in the constructor, from the bonus type.
 * Partner and VIP types get their own layouts, and every other type uses the daily layout. setType
 * then picks the title text, and setBonus writes the amount. setBonus depends on the VIP flag set
 * at construction, because the VIP layout shows the amount in a different view. The continue
 * button and cancelling both just dismiss.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;

public class DailyBonusDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * True only when the dialog was built for the VIP bonus. It picks which view setBonus writes
     * to.
     */
    private boolean isVip;

    public DailyBonusDialog(Context context, GeneralEnums.BonusTypeEnum bonusType) {

        super(context, R.style.DailyBonusDialog);

        switch(bonusType){
            case BonusTypePartnerBonus:
                setContentView(R.layout.dialog_parter_bonus);
                break;
            case BonusTypeVipBonus:
                setContentView(R.layout.dialog_vip_bonus);
                isVip = true;
                break;
            default:
                setContentView(R.layout.dialog_daily_bonus);
                break;
        }

        // Every one of the three layouts must contain this button id, or this line fails.
        Button continueButton = (Button) findViewById(R.id.daily_bonus_dialog_continue);
        continueButton.setOnClickListener(this);

        setOnCancelListener(this);
    }

    @Override
    public void onClick(View buttonView) {
        // Only the continue button is registered here, so the default branch is not reached from
        // this dialog's own layouts.
        switch (buttonView.getId()) {
            case R.id.daily_bonus_dialog_continue:
                onCancel(null);
                MediaController.getInstance().playEffect(MediaController.buttonFocus);
                break;

            default:
                break;
        }
    }

    /**
     * The title is chosen from the argument, not from the layout type. The view with this id must
     * exist in whichever layout was loaded.
     */
    public void setType(GeneralEnums.BonusTypeEnum dialogType) {
        TextView title = (TextView) findViewById(R.id.daily_bonus_dialog_title);
        switch (dialogType) {
            case BonusTypeDailyBonus:
                title.setText(R.string.daily_bonus_dialog_daily_title);
                break;
            case BonusTypeBankrollBonus:
                title.setText(R.string.daily_bonus_dialog_initial_title);
                break;
            case BonusTypeVipBonus:
                // VIP leaves the title as defined in the VIP layout.
                break;
            default:
                title.setText(R.string.daily_bonus_dialog_title);
                break;
        }
    }

    public void setBonus(int value) {

        if (isVip) {
            TextView bonusView = (TextView) findViewById(R.id.vip_bonus);
            // Example: a value of 5000 is shortened and placed into the vip_2 format string,
            // rather than being shown alone as in the other layouts.
            String bonusText = getContext().getResources().getString(R.string.vip_2, UIUtils.getShortenedNumber(value, true, false));
            bonusView.setText(bonusText);

        } else {
            TextView bonusView = (TextView) findViewById(R.id.daily_bonus_dialog_1k);
            bonusView.setText(UIUtils.getShortenedNumber(value, true, false));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }
}
