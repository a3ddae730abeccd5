/*
 * A message dialog on its own layout with an extra get-more-chips button that opens the chip shop
 * and closes this dialog; other buttons keep MessageDialog's handling.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quabelia.blackjack.R;

public class OutOfMoneyDialog extends MessageDialog {

	public OutOfMoneyDialog(Context context) {
		super(context);
		// Replacing the content view drops the superclass's wired buttons, so the same ids are
		// wired again.
		setContentView(R.layout.dialog_out_of_money);
		
		Button okCenterButton = (Button) findViewById(R.id.message_dialog_ok_center);
		okCenterButton.setOnClickListener(this);

		Button okRightButton = (Button) findViewById(R.id.message_dialog_ok_right);
		okRightButton.setOnClickListener(this);

		Button cancelButton = (Button) findViewById(R.id.message_dialog_cancel);
		cancelButton.setOnClickListener(this);
		
		findViewById(R.id.dialog_out_money_get_more).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_out_money_get_more){
			
			// Needs an owner activity set beforehand.
			getOwnerActivity().showDialog(R.layout.dialog_get_more_chips);
			
			dismiss();
		}else{
			super.onClick(v);
		}
	}
}
