/*
 * A modal message box whose title, message and three buttons come from one layout: callers set
 * text by resource id or string, choose OK or OK_CANCEL through setMode to pick which buttons
 * show, and may register a MessageDialogListener. Each button click plays the button sound, calls
 * okButton or cancelButton by the clicked view's id when a listener is set, and then dismisses the
 * dialog. Subclasses that reuse the same button ids get the same click handling.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.utils.MediaController;

public class MessageDialog extends Dialog implements
		android.view.View.OnClickListener {

	 /**
	  * Mode values for setMode; any value other than OK_CANCEL is handled like OK.
	  */
	 public static final int OK = 1;
	 public static final int OK_CANCEL = 2;

	/**
	 * Stays null until setMessageDialogListener; with no listener a click only plays the sound and
	 * dismisses.
	 */
	private MessageDialogListener listener = null;

	/**
	 * All three buttons are wired whatever the mode; which ones show is left to the layout until
	 * setMode is called.
	 */
	public MessageDialog(Context context) {
		super(context, R.style.MessageDialog );
		setContentView(R.layout.dialog_message);

		Button okCenterButton = (Button) findViewById(R.id.message_dialog_ok_center);
		okCenterButton.setOnClickListener(this);

		Button okRightButton = (Button) findViewById(R.id.message_dialog_ok_right);
		okRightButton.setOnClickListener(this);

		Button cancelButton = (Button) findViewById(R.id.message_dialog_cancel);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (listener != null ) {
			
			// A view whose id matches no case gets no callback and no sound here, and is still
			// dismissed below.
			switch (v.getId()) {
			case R.id.message_dialog_cancel:
				MediaController.getInstance().playEffect(
				MediaController.buttonFocus);
				listener.cancelButton();
				break;
			case R.id.message_dialog_ok_center:
			// Both OK buttons lead to okButton, so a caller handles OK the same way in either
			// mode.
			case R.id.message_dialog_ok_right:
				MediaController.getInstance().playEffect(
				MediaController.buttonFocus);
				listener.okButton();
				break;
			}
		}
		// A click with a listener has had its effect above.
		if (listener == null) {
			MediaController.getInstance().playEffect(
					MediaController.buttonFocus);
		}
		// Dismissing after the callback means the listener runs while the dialog is still showing.
		dismiss();
	}

	public void setMessageDialogListener(MessageDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * OK_CANCEL shows the right OK and the cancel button and hides the centre one; every other
	 * mode shows only the centre OK. INVISIBLE keeps each hidden button's space, so the layout
	 * does not shift between modes.
	 */
	public void setMode(int mode) {
		if (mode == OK_CANCEL) {
			Button okCenterButton = (Button) findViewById(R.id.message_dialog_ok_center);
			okCenterButton.setVisibility(View.INVISIBLE);

			Button okRightButton = (Button) findViewById(R.id.message_dialog_ok_right);
			okRightButton.setVisibility(View.VISIBLE);

			Button cancelButton = (Button) findViewById(R.id.message_dialog_cancel);
			cancelButton.setVisibility(View.VISIBLE);

		} else {
			Button okCenterButton = (Button) findViewById(R.id.message_dialog_ok_center);
			okCenterButton.setVisibility(View.VISIBLE);

			Button okRightButton = (Button) findViewById(R.id.message_dialog_ok_right);
			okRightButton.setVisibility(View.INVISIBLE);

			Button cancelButton = (Button) findViewById(R.id.message_dialog_cancel);
			cancelButton.setVisibility(View.INVISIBLE);

		}

	}

	@Override
	public void setTitle(int titleId) {
		TextView title = (TextView) findViewById(R.id.message_dialog_title);
		title.setText(titleId);
	}

	public void setMessage(int messageId) {
		TextView title = (TextView) findViewById(R.id.message_dialog_msg);
		title.setText(messageId);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) findViewById(R.id.message_dialog_title);
		titleView.setText(title);
	}

	public void setMessage(String message) {
		TextView title = (TextView) findViewById(R.id.message_dialog_msg);
		title.setText(message);
	}

	/**
	 * buttonId must name a Button in the current content view, or findViewById returns null and
	 * setText throws.
	 */
	public void setButtonText(int buttonId, int text) {
		Button btn = (Button) findViewById(buttonId);
		btn.setText(text);

	}

	public interface MessageDialogListener {
		public void okButton();

		public void cancelButton();
	}

}
