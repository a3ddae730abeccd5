/*
 * Callback interface handing implementers a list of MNWSBuddyListItem entries.
 */
package com.quabelia.blackjack.ui.listeners;

import com.quabelia.multinet.core.ws.data.MNWSBuddyListItem;

import java.util.List;

public interface IBuddyListUpdatedHandler {
	
	void buddyListUpdated(List<MNWSBuddyListItem> list);
}
