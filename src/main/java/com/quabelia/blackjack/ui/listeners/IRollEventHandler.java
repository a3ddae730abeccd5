/*
 * Callback interface that passes a double value to implementers through updateValue.
 */
package com.quabelia.blackjack.ui.listeners;

public interface IRollEventHandler {
	
	public void updateValue(double value);

}
