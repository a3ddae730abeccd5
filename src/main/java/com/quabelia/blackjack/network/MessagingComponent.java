/*
 * Bridges game events and the network session in both directions. sendEvent maps event args to an
 * SFSObject, adds the current sequence stamp and sends it under the event name. receiveMessage
 * parses JSON into args. For network args it first reports the stamp to SynchronizationComponent,
 * then either forwards only sync-data messages while a synchronization is pending, starts a
 * synchronization when one is needed, or posts the event locally.
 */
package com.quabelia.blackjack.network;

import com.quabelia.blackjack.network.synchronization.SynchronizationComponent;
import com.quabelia.common.event.BJEventArgsMapper;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.NetworkEventArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;

import it.gotoandplay.smartfoxclient.data.SFSObject;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessagingComponent {

	private final static String TAG = "MessagingComponent";
	private static final MessagingComponent INSTANCE = new MessagingComponent();
	private static final String SEQUENCE_STAMP = "sequence_stamp";

	private MessagingComponent() {

	}

	public static MessagingComponent getInstance() {
		return INSTANCE;
	}

	public void sendEvent(EventIdBean uniqueName, EventArgs eventArgs) {
		SFSObject message;
		// Without args the message carries only the sequence stamp.
		if (eventArgs == null) {
			message = new SFSObject();
		} else {
			message = BJEventArgsMapper.getInstance().parseMapArgs(eventArgs, uniqueName);
		}
		message.putNumber(SEQUENCE_STAMP,
				SynchronizationComponent.getInstance().getSequenceStamp());
		// A null event id means the message is built and stamped but not sent.
		if (uniqueName != null) {
			PLog.d(TAG, "sendMessage <" + uniqueName.getName() + "> Params: " + message);
			MNDirect.getSession().sendMultiNetXtMessage(uniqueName.getName(), message);
		}
	}

	public void receiveMessage(EventIdBean event, String eventParams) {
		PLog.i(TAG, "receiveMessage <" + event.getName() + "> Params: " + eventParams);
		try {
			JSONObject jsonObject = new JSONObject(eventParams);
			EventArgs args = BJEventArgsMapper.getInstance().parseProperties(jsonObject, event);
			if (args instanceof NetworkEventArgs) {
				NetworkEventArgs serviceSyncDataArgs = (NetworkEventArgs) args;
				SynchronizationComponent.getInstance()
						.messageReceived(serviceSyncDataArgs.getSequenceStamp());
				if (SynchronizationComponent.getInstance().isSynchronizationPending()) {
					// While synchronizing, only SERVER_SYNC_DATA_ARRIVED messages are posted; all
					// others are discarded.
					if (isSyncMessage(event)) {
						EventComponent.getInstance().post(event, this, args);
					}
				} else if (SynchronizationComponent.getInstance().isNeedToSync()) {
					// The message that revealed the need to sync is not posted itself.
					SynchronizationComponent.getInstance().beginSynchronization();
				} else {
					EventComponent.getInstance().post(event, this, args);
				}
			} else if (args == null) {
				PLog.w(TAG, "MessagingComponent.receiveMessage() EventArgs is null. Event :" + event.getName() + " no sended");
			} else {
				EventComponent.getInstance().post(event, this, args);
			}
		} catch (JSONException e) {
			// Malformed JSON is logged and the message is dropped without posting any event.
			PLog.e(TAG, e.getMessage(), e);
		}
	}

	public boolean isSyncMessage(EventIdBean event) {
		PLog.d(TAG, "MessagingComponent.isSyncMessage() event.getName() = "+event.getName()
				+ ", NetworkEvents.NetworkServerSyncDataArrived.getName() = "+NetworkEvents.SERVER_SYNC_DATA_ARRIVED.getName());
		// Events are matched by name, not by object identity.
		return event.getName().equals(NetworkEvents.SERVER_SYNC_DATA_ARRIVED.getName());
	}
}
