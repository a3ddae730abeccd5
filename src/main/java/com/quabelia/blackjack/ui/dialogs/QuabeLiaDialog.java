/*
 * Full-screen translucent dialog that hosts the shared MNDirect view: it detaches that view from
 * any former parent, makes it the content, points it at the owning activity and listens for its
 * go-back event. Going back or cancelling unhooks the view, notifies the optional dismiss handler
 * and removes the dialog from the owner activity; dismissing unhooks again, clears the app's shown
 * flag and drops the handler.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.IMNUserProfileViewEventHandler;

public class QuabeLiaDialog extends Dialog implements
		IMNUserProfileViewEventHandler,
		DialogInterface.OnCancelListener,DialogInterface.OnDismissListener {

	private final Context context;
	private IDismissDialogHandler eventHandler;

	/**
	 * The context is cast to Activity during setup, so it must be one; the two constructors differ
	 * only in the dismiss handler.
	 */
	public QuabeLiaDialog(final Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.eventHandler = null;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		initialize();
	}

	public QuabeLiaDialog(final Context context, IDismissDialogHandler eventHandler) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.eventHandler = eventHandler;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		initialize();
	}

	private void initialize() {
		// Any setup failure is logged and clears the app's shown flag, leaving the dialog without
		// this content.
		try {
			setOnCancelListener(this);
			setOnDismissListener(this);
			MNDirect.getView().setHostActivity((Activity) context);
			MNDirect.getView().requestFocus();
			// A view can have only one parent, and setContentView throws if the shared view is
			// still attached elsewhere.
			ViewGroup parentVG = (ViewGroup) MNDirect.getView().getParent();
			if (parentVG != null) {
				parentVG.removeView(MNDirect.getView());
			}
			setContentView(MNDirect.getView());
			MNDirect.getView().addEventHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
			PLog.i("QuabeLiaDialog", "Exception : " + e.getMessage());
			BlackJackGameApp.getInstance().setQuabeLiaDialogShow(false);
		}

	}

	public void mnUserProfileViewDoGoBack() {
		clearDialog();
	}

	public void onCancel(DialogInterface dialog) {
		clearDialog();
	}

	/**
	 * Can run before onDismiss, which repeats the unhooking; a failing removeDialog is ignored.
	 */
	private void clearDialog() {
		MNDirect.getView().setHostActivity(null);
		MNDirect.getView().removeEventHandler(this);
		if(eventHandler != null)
			eventHandler.onDismissModalDialog();
		if (getOwnerActivity() != null)
			try {
				getOwnerActivity().removeDialog(UIConstants.PLAY_PHONE_DIALOG);
			} catch (Exception e) {

			}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the search key so it has no effect while this dialog shows.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		
		if (MNDirect.getView() != null) {
			MNDirect.getView().setHostActivity(null);
			MNDirect.getView().removeEventHandler(this);
		}
		BlackJackGameApp.getInstance().setQuabeLiaDialogShow(false);
		// Dropping the handler means a clearDialog after dismissal notifies no one.
		eventHandler = null;
		
	}

}
