/*
 * Callback interface passing a GameTableBean to implementers through joinIntoTable.
 */
package com.quabelia.blackjack.ui.listeners;

import com.quabelia.blackjack.logic.GameTableBean;

public interface IJoinIntoTableHendler {
	
	public void joinIntoTable(GameTableBean tableById);

}
