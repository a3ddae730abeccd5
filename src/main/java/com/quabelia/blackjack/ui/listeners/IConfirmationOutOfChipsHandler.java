/*
 * Callback interface that passes a double amount to confirmationOutOfChips implementers.
 */
package com.quabelia.blackjack.ui.listeners;

public interface IConfirmationOutOfChipsHandler {
	
	void confirmationOutOfChips(double amount);
}
