/*
 * Single no-argument callback, onDismissModalDialog, for implementers to react to.
 */
package com.quabelia.blackjack.ui.listeners;

public interface IDismissDialogHandler {
	
	void onDismissModalDialog();

}
