/*
 * Carries invite traffic between the network layer and the rest of the app through the shared
 * event bus. The singleton is created on the first getInstance call, and its constructor
 * subscribes right away, so network invite events are handled from then on. Outgoing invites go
 * out through the messaging component. Incoming invites and invite results are turned into
 * app-level person and table objects and posted again as notification events.
 */
package com.quabelia.blackjack.logic;

import android.util.Log;

import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.NotificationEvents;
import com.quabelia.common.event.eventargs.NetworkNotificationInviteResultData;
import com.quabelia.common.event.eventargs.NetworkNotificationInviteToPlayArgs;
import com.quabelia.common.event.eventargs.NetworkNotificationOnInviteResultArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkNotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.NotificationOnInviteResultArrivedArgs;
import com.quabelia.common.event.eventargs.NotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.NotificationPersonInviteResultData;

import java.util.ArrayList;
import java.util.List;

public class NotificationComponent {

	private static NotificationComponent INSTANCE = null;
	
	private GameTableBean table;
	
	public static NotificationComponent getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NotificationComponent();
		}
		return INSTANCE;
	}

	private NotificationComponent() {
		subscribeToEvents();
	}

	public void subscribeToEvents() {
		// Handlers are named by string, so renaming onInvitedToPlay or onInviteResult requires
		// changing these names as well.
		EventComponent.getInstance().subscribe(NetworkEvents.INVATED_TO_PLAY,
				this, "onInvitedToPlay");
		EventComponent.getInstance().subscribe(
				NetworkEvents.INVITE_RESULT_ARRIVED, this, "onInviteResult");
	}

	public void invitePersonsToPlay(List<PersonBean> persons, int tableId) {
		// Person ids are widened to Long in the list's iteration order; an empty list still sends
		// an invite event with no recipients.
		List<Long> arr = new ArrayList<Long>(persons.size());
		for (PersonBean person : persons) {
			arr.add(Long.valueOf(person.getPersonId()));
		}

		NetworkNotificationInviteToPlayArgs args = new NetworkNotificationInviteToPlayArgs(
				tableId, arr);
		MessagingComponent.getInstance().sendEvent(
				NetworkEvents.NOTIFICATION_INVITE_TO_PLAY, args);
	}

	public void onInviteToRoom(int roomId, int gameSetId) {
		// The stored table has no players map, so its getPlayerAtSlot returns null for every slot;
		// both join flags are set to true.
		table = new GameTableBean(roomId, gameSetId, null, true, true);
	}

	public void onInvitedToPlay(NetworkNotificationOnInvitedToPlayArgs nargs) {

		SocialPersonBean p = new SocialPersonBean(null, nargs.getUserId(),
				nargs.getPlayerName());
		NotificationOnInvitedToPlayArgs noargs = new NotificationOnInvitedToPlayArgs(
				p,
				TablesComponent.getInstance().onTableByIdDataToGameTable(
						nargs.getTable()));
		EventComponent.getInstance().post(NotificationEvents.INVITED_TO_PLAY,
				this, noargs);
	}

	public void onInviteResult(NetworkNotificationOnInviteResultArrivedArgs nargs) {


		List<NotificationPersonInviteResultData> arr 
			= new ArrayList<NotificationPersonInviteResultData>(nargs.getResult().size());
		
		for (NetworkNotificationInviteResultData data : nargs.getResult()) {
			// Looks the id up among known persons first and social persons second. If neither has
			// it, a warning is logged and the entry is still added with a null person. The output
			// list therefore keeps one entry per result, in the same order.
			PersonBean p = PersonsComponent.getInstance().findById(data.getUserId());
			if (p == null) {
				p = SocialPersonsComponent.getInstance().findById(data.getUserId());
			}
			
			if (p == null) Log.w("NotificationComponent", "!!!! no user found");
			
			NotificationPersonInviteResultData d
				= new NotificationPersonInviteResultData(p, data.getResult());
			
			arr.add(d);
		}
		
		NotificationOnInviteResultArrivedArgs noargs
			= new NotificationOnInviteResultArrivedArgs(arr, nargs.getOpResult());
			
		EventComponent.getInstance().post
			(NotificationEvents.INVITE_RESULT_ARRIVED, this, noargs);
	}

}
