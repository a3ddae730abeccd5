/*
 * Keeps a bounded in-memory chat history and passes chat between the UI, the MNDirect session and
 * the event bus. sendMessage and sendPrivateMessage only hand text to the session. History entries
 * for chat come from the session's public and private message callbacks, which post MESSAGE_SENDED
 * for the local sender and MESSAGE_RECEIVED for anyone else. Game events for joins, leaves, hand
 * starts and pot summaries become service messages added straight to the history. Logging out or
 * leaving the table empties the history.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.ChatMessageBean.MessageType;
import com.quabelia.blackjack.logic.gameplay.pots.PotTypeEnum;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.ProfileBean;
import com.quabelia.blackjack.logic.persons.ProfilesComponent;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.eventargs.GameLoggedOutArgs;
import com.quabelia.common.event.eventargs.GameTableLeftArgs;
import com.quabelia.common.event.eventargs.LogicPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerLeftArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.OnMessageReceivedArgs;
import com.quabelia.common.event.eventargs.OnMessageSendedArgs;
import com.quabelia.common.event.eventargs.OnMessageSummaryArgs;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNErrorInfo;
import com.quabelia.multinet.MNGameParams;
import com.quabelia.multinet.MNUserInfo;
import com.quabelia.multinet.core.IMNSessionEventHandler;
import com.quabelia.multinet.core.MNAppHostCallInfo;
import com.quabelia.multinet.core.MNChatMessage;
import com.quabelia.multinet.core.MNCurrGameResults;
import com.quabelia.multinet.core.MNGameResult;
import com.quabelia.multinet.core.MNJoinRoomInvitationParams;

import java.util.ArrayList;
import java.util.List;

public class ChatComponent implements IMNSessionEventHandler {
	/**
	 * Upper bound on the history size; once it is reached, each new message evicts the oldest one.
	 */
	private static final int MAX_MESSAGE_COUNT = 42;
	/**
	 * Created eagerly when the class loads, and that construction subscribes to the event bus and
	 * registers with the MNDirect session, so the session must already exist.
	 */
	private final static ChatComponent instance = new ChatComponent();

	/**
	 * Ordered oldest first; read and changed under this object's lock in the synchronized methods.
	 */
	private final List<ChatMessageBean> history;

	private ChatComponent() {
		history = new ArrayList<ChatMessageBean>();
		subscribeToEvents();
		MNDirect.getSession().addEventHandler(this);
	}

	/**
	 * Method to access the single {@link ChatComponent} instance
	 * 
	 * @return the shared {@link ChatComponent} object
	 */
	public static ChatComponent getInstance() {
		return instance;
	}

	/**
	 * Method to subscribe on some events
	 */
	public void subscribeToEvents() {
		// Handler names are given as strings and must match the public methods below.
		EventComponent.getInstance().subscribe(GameEvents.LOGGED_OUT, this, "onLoggedOut"); //$NON-NLS-1$
		EventComponent.getInstance().subscribe(GameEvents.TABLE_LEFT, this, "onTableLeft"); //$NON-NLS-1$
		EventComponent.getInstance().subscribe(GeneralEvents.MESSAGE_SUMMARY, this, "onMessageSummary"); //$NON-NLS-1$
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_JOINED, this, "onPlayerJoined"); //$NON-NLS-1$
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_LEFT, this, "onPlayerLeft"); //$NON-NLS-1$
		EventComponent.getInstance().subscribe(LogicEvents.START_HAND, this, "onStartHand"); //$NON-NLS-1$
	}

	/**
	 * Method to unsubscribe from events
	 */
	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	public void onLoggedOut(GameLoggedOutArgs gargs) {
		clear();
	}
	
	public void onTableLeft(GameTableLeftArgs args) {
		clear();
	}

	/**
	 * Method to handle event about getting summary results at the end of hand
	 * 
	 * @param largs - data about summary hand results
	 */
	public void onMessageSummary(OnMessageSummaryArgs largs) {
		// The winner is looked up among table persons first and social persons second; when
		// neither knows the id, no message is produced.
		PersonBean p = PersonsComponent.getInstance().findById(largs.getPlayerId());
		if (p == null) {
			p = SocialPersonsComponent.getInstance().findById(largs.getPlayerId());
		}
		if (p != null) {
			StringBuilder text = new StringBuilder(" ");
			text.append(p.getName());
			// Any pot type other than MainPot is reported as a side pot. For example, the text
			// becomes " NAME won the main pot of " plus the shortened value, then " with :\n" and
			// each card and kicker followed by a space. When everyone folded, the card part is
			// left out.
			text.append(largs.getPotType() == PotTypeEnum.MainPot ? " won the main pot of " : " won a side pot of ");
			text.append(UIUtils.getShortenedNumber(largs.getPotValue(), true, false));
			if (!largs.isAllFolded()) {
				text.append(" with ");
				text.append(":\n");
				int i;
				if (largs.getCards().count() > 0) {
					for (i = 0; i < largs.getCards().count(); i++) {
						text.append(largs.getCards().getCardAtPosition(i).getStringFromCard()).append(" ");
					}
				}
				if (largs.getKickers().count() > 0) {
					for (i = 0; i < largs.getKickers().count(); i++) {
						text.append(largs.getKickers().getCardAtPosition(i).getStringFromCard()).append(" ");
					}
				}
			}
			sendServiceMessage(text.toString(), MessageType.Summary);
		}
	}

	/**
	 * Method to handle event when new player has joined to the table
	 * 
	 * @param largs data about new player
	 */
	public void onPlayerJoined(LogicPlayerJoinedArgs largs) {
		PersonBean p = PersonsComponent.getInstance().findById(largs.getPersonId());
		// The profile is requested whatever the lookup finds; onPlayerLeft falls back to
		// ProfilesComponent for the name.
		ProfilesComponent.getInstance().findOrLoadById(largs.getPersonId());
		if (p == null) {
			p = SocialPersonsComponent.getInstance().findById(largs.getPersonId());
		}
		if (p != null) {
			sendServiceMessage(" " + p.getName() + " joined the table", MessageType.Join);
		}
	}

	/**
	 * Method to handle event when player left the table
	 * 
	 * @param largs data about player who lefts
	 */
	public void onPlayerLeft(LogicPlayerLeftArgs largs) {
		String name = "";
		// Here social persons are checked first and profiles second; a null or empty name
		// suppresses the notice.
		SocialPersonBean person = SocialPersonsComponent.getInstance().findById(largs.getPersonId());
		if (person == null) {
			ProfileBean p = ProfilesComponent.getInstance().findById(largs.getPersonId());
			if (p != null) {
				name = p.getPersonData().getName();
			}
		} else {
			name = person.getName();
		}
		if (name != null && !name.equals("")) {
			sendServiceMessage(" " + name + " left the table", MessageType.Join);
		}
	}
	
	public void onStartHand(LogicStartHandArgs args) {
		// Stored with the Join type, the same type as join and leave notices.
		sendServiceMessage("New hand started", MessageType.Join);
	}
	
	/**
	 * Method to add service message to chat.
	 * 
	 * @param text message has to be added to chat
	 */
	private void sendServiceMessage(String text, MessageType type) {
		// Service messages have no sender and no recipient and are not own messages, so
		// isPrivateMessage below is always false.
		ChatMessageBean message = new ChatMessageBean(null, null, text, false, type);
		addMessageToHistory(message);
		boolean isPrivateMessage = message.getRecipient() != null;
		EventComponent.getInstance().post(GeneralEvents.MESSAGE_RECEIVED, this, new OnMessageReceivedArgs(isPrivateMessage));
	}

	/**
	 * Method for sending chat message in public
	 * 
	 * @param text Text has to be send
	 */
	public void sendMessage(String text) {
		ChatMessageBean message = new ChatMessageBean(PersonsComponent.getInstance().findLocal(), null, text, true, MessageType.Normal);
		// Nothing is added to the history here; the message only reaches the session.
		sendMessageInternal(message);
	}

	/**
	 * Method for sending chat message to player privately
	 * 
	 * @param text Text has to be send
	 */
	public void sendPrivateMessage(String text, PersonBean recipient) {
		ChatMessageBean message = new ChatMessageBean(PersonsComponent.getInstance().findLocal(), recipient, text, true, MessageType.Normal);
		sendMessageInternal(message);
	}

	private void sendMessageInternal(ChatMessageBean message) {
		// The recipient's person id is matched against each room user's userId to get the session
		// id to send to. If the recipient is not in the room, the message is silently dropped.
		if (message.getRecipient() != null) {
			MNUserInfo[] userList = MNDirect.getSession().getRoomUserList();
			for (MNUserInfo user : userList) {
				if (user.userId == message.getRecipient().getPersonId()) {
					MNDirect.getSession().sendPrivateMessage(message.getText(), user.userSFId);
					return;
				}
			}
		} else {
			MNDirect.getSession().sendChatMessage(message.getText());
		}
	}

	/**
	 * Method to get all messages from history
	 * 
	 * @return List of all existed messages in chat
	 */
	public synchronized List<ChatMessageBean> findAll() {
		// Returns the live list, not a copy, so callers see later additions and removals.
		return history;
	}

	/**
	 * Method to get specified count of messages from the start of chat history
	 * 
	 * @param topMessagesCount count of the messages from chat
	 * @return List of the first messages in chat
	 */
	public synchronized List<ChatMessageBean> findTop(int topMessagesCount) {
		// Negative or too-large counts return the whole history. With 10 messages, findTop(15) and
		// findTop(-1) return all 10, and findTop(3) returns the 3 oldest. The result is a subList
		// view, and once the history changes structurally, using the view throws
		// ConcurrentModificationException.
		int maxIndex = topMessagesCount > history.size() || topMessagesCount < 0 ? history.size() : topMessagesCount;
		return history.subList(0, maxIndex);
	}

	/**
	 * Method to get the latest message from chat
	 * 
	 * @return The latest message
	 */
	public synchronized ChatMessageBean getLatest() {
		// Returns null when the history is empty.
		return history.size() > 0 ? history.get(history.size() - 1) : null;
	}

	/**
	 * Method to receive message from another player (server receive mechanism)
	 * 
	 * @param message - message that was received
	 */
	private void onMessageReceivedInternal(ChatMessageBean message) {
		addMessageToHistory(message);
		EventComponent.getInstance().post(GeneralEvents.MESSAGE_RECEIVED, this, new OnMessageReceivedArgs(message.getRecipient() != null));
	}

	/**
	 * Method to handle sending for the message to other players
	 * 
	 * @param message - message that was send
	 */
	private void onMessageSendedInternal(ChatMessageBean message) {
		addMessageToHistory(message);
		EventComponent.getInstance().post(GeneralEvents.MESSAGE_SENDED, this, new OnMessageSendedArgs(message.getRecipient() != null));
	}

	private synchronized void addMessageToHistory(ChatMessageBean message) {
		// The equality check holds because this is the only method here that adds, one message at
		// a time, under the lock. With 42 messages stored, the oldest is removed before the 43rd
		// is added.
		if (history.size() == MAX_MESSAGE_COUNT) {
			history.remove(0);
		}
		history.add(message);
	}

	/**
	 * Method to clear chat history
	 */
	public synchronized void clear() {
		history.clear();
	}

	@Override
	public void mnSessionChatPublicMessageReceived(MNChatMessage chatMessage) {
		PersonBean sender;
		// The sender is classified by user id. The local player maps to the local PersonBean and
		// the message counts as own; anyone else is resolved through getPersonById.
		boolean isLocal = PersonsComponent.getInstance().isLocal(chatMessage.sender.userId);
		if (isLocal) {
			sender = PersonsComponent.getInstance().findLocal();
		} else {
			sender = PersonsComponent.getPersonById(chatMessage.sender.userId);
		}
		ChatMessageBean message = new ChatMessageBean(sender, null, chatMessage.message, isLocal, MessageType.Normal);
		if (isLocal) {
			onMessageSendedInternal(message);
		} else {
			onMessageReceivedInternal(message);
		}
	}

	@Override
	public void mnSessionChatPrivateMessageReceived(MNChatMessage chatMessage) {
		PersonBean sender;
		boolean isLocal = PersonsComponent.getInstance().isLocal(chatMessage.sender.userId);
		if (isLocal) {
			sender = PersonsComponent.getInstance().findLocal();
		} else {
			sender = PersonsComponent.getPersonById(chatMessage.sender.userId);
		}
		// The local person is recorded as recipient even when the local player sent the message,
		// so events in both directions are flagged private.
		ChatMessageBean message = new ChatMessageBean(sender, PersonsComponent.getInstance().findLocal(), chatMessage.message, isLocal, MessageType.Normal);
		if (isLocal) {
			onMessageSendedInternal(message);
		} else {
			onMessageReceivedInternal(message);
		}
	}

	/**
	 * The remaining session callbacks are required by IMNSessionEventHandler and do nothing here.
	 */
	@Override
	public void mnSessionStatusChanged(int newStatus, int oldStatus) {
	}

	@Override
	public void mnSessionUserChanged(long userId) {
	}

	@Override
	public void mnSessionRoomUserStatusChanged(int userStatus) {
	}

	@Override
	public void mnSessionLoginInitiated() {
	}

	@Override
	public void mnSessionJoinRoomInvitationReceived(MNJoinRoomInvitationParams params) {
	}

	@Override
	public void mnSessionGameStartCountdownTick(int secondsLeft) {
	}

	@Override
	public void mnSessionGameFinishedWithResult(MNGameResult gameResult) {
	}

	@Override
	public void mnSessionCurrGameResultsReceived(MNCurrGameResults gameResults) {
	}

	@Override
	public void mnSessionGameMessageReceived(String message, MNUserInfo sender) {
	}

	@Override
	public void mnSessionPluginMessageReceived(String pluginName, String message, MNUserInfo sender) {
	}

	@Override
	public void mnSessionDoStartGameWithParams(MNGameParams gameParams) {
	}

	@Override
	public void mnSessionDoFinishGame() {
	}

	@Override
	public void mnSessionDoCancelGame() {
	}

	@Override
	public void mnSessionRoomUserJoin(MNUserInfo userInfo) {
	}

	@Override
	public void mnSessionRoomUserLeave(MNUserInfo userInfo) {
	}

	@Override
	public void mnSessionSocNetLoggedOut(int socNetId) {
	}

	@Override
	public void mnSessionErrorOccurred(MNErrorInfo errorInfo) {
	}

	@Override
	public void mnSessionDevUsersInfoChanged() {
	}

	@Override
	public void mnSessionDefaultGameSetIdChangedTo(int gameSetId) {
	}

	@Override
	public void mnSessionConfigLoaded() {
	}

	@Override
	public void mnSessionWebFrontURLReady(String url) {
	}

	@Override
	public void mnSessionExecAppCommandReceived(String cmdName, String cmdParam) {
	}

	@Override
	public void mnSessionExecUICommandReceived(String cmdName, String cmdParam) {
	}

	@Override
	public boolean mnSessionAppHostCallReceived(MNAppHostCallInfo appHostCallInfo) {
		// Returning false reports that this component does not handle app host calls.
		return false;
	}

	@Override
	public void mnSessionAppStartParamUpdated(String param) {
	}

	@Override
	public void mnSessionConfigLoadStarted() {
	}

	@Override
	public void mnSessionWebEventReceived(String eventName, String eventParam, String callbackId) {
	}

	@Override
	public void mnSessionSysEventReceived(String eventName, String eventParam, String callbackId) {
	}
}
