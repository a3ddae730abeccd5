package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.persons.PersonBean;

/**
 * Typical class which represents instance of message in chat history
 */
public class ChatMessageBean {
	/**
	 * Recipient is null for public and service messages; other code treats non-null as private.
	 */
	private final PersonBean sender;
	private final PersonBean recipient;
	private final String text;
	private final boolean ownMessage;
	private MessageType type;
	private final long messageTime;

	public ChatMessageBean(PersonBean sender, PersonBean recipient, String text, boolean ownMessage, MessageType type) {
		this.sender = sender;
		this.recipient = recipient;
		this.text = text;
		this.ownMessage = ownMessage;
		this.type = type;
		// Timestamp is taken on this device when the object is created, not when the server sent
		// it.
		messageTime = System.currentTimeMillis();
	}

	/**
	 * Method to get sender of the message
	 * 
	 * @return User which sended this message
	 */
	public PersonBean getSender() {
		return sender;
	}

	/**
	 * Method to get receiver of the message (null if message is common message for chat)
	 * 
	 * @return User to whom this message is send
	 */
	public PersonBean getRecipient() {
		return recipient;
	}

	/**
	 * Method to get text of the message
	 * 
	 * @return text of the message
	 */
	public String getText() {
		return text;
	}

	/**
	 * Method to find who has send this message, current user or other
	 * 
	 * @return True if current user has sended this message
	 */
	public boolean isOwnMessage() {
		return ownMessage;
	}

	/**
	 * Method to get type of message
	 * 
	 * @return Type that defines what kind of message is chat message
	 */
	public MessageType getType() {
		return type;
	}

	/**
	 * Method to get exact client time when message has been created
	 * 
	 * @return Time in milliseconds when message has been created by application
	 */
	public long getMessageTime() {
		return messageTime;
	}

	/**
	 * Typical enum that defines type of chat message
	 */
	public enum MessageType {
		None(0), Normal(1), Summary(2), Join(3);

		private final int internalId;

		private MessageType(int id) {
			internalId = id;
		}

		public int getId() {
			return internalId;
		}

		/**
		 * Unknown ids give None; this is an instance method, so it needs some MessageType value to
		 * call it on.
		 */
		public MessageType getMessageTypeById(int id) {
			MessageType ret = None;
			for (MessageType type : MessageType.values()) {
				if (type.getId() == id) {
					ret = type;
					break;
				}
			}
			return ret;
		}
	}
}
