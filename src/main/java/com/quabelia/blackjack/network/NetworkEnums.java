/*
 * Groups the integer-coded enums exchanged with the server. Each enum stores its wire id and
 * offers a static lookup from id to constant built on a switch. Unknown ids fall through to a
 * default constant instead of failing: NotDisconnected for disconnect reasons, None for
 * configuration and offer types, and NoError for operation results.
 */
package com.quabelia.blackjack.network;

public interface NetworkEnums {
	public enum PlayerDisconnectReason {
		NotDisconnected(-1), NoReason(0), UnsufficientBankroll(1), NoSlots(2), RoomLeft(3);

		/**
		 * The -1 initialiser is always overwritten by the constructor.
		 */
		private int internalId = -1;

		PlayerDisconnectReason(int internalId) {
			this.internalId = internalId;
		}

		public int getId() {
			return internalId;
		}

		/**
		 * Ids 0 to 3 map to their constants; any other id, including -1, yields NotDisconnected.
		 */
		public static PlayerDisconnectReason getPlayerDisconnectReason(int internalId) {
			PlayerDisconnectReason result;
			switch (internalId) {
				case 0:
					result = NoReason;
					break;
				case 1:
					result = UnsufficientBankroll;
					break;
				case 2:
					result = NoSlots;
					break;
				case 3:
					result = RoomLeft;
					break;
				default:
					result = NotDisconnected;
			}

			return result;
		}
	}

	public enum NetworkConfigurationType {
		None(0), GameRules(1), Offers(2);

		private int internalId = -1;

		NetworkConfigurationType(int internalId) {
			this.internalId = internalId;
		}

		public int getId() {
			return internalId;
		}

		/**
		 * Both 0 and any unknown id, for example 5, yield None.
		 */
		public static NetworkConfigurationType getNetworkConfigurationType(int internalId) {
			NetworkConfigurationType result;
			switch (internalId)
			{
				case 1:
					result = GameRules;
					break;
				case 2:
					result = Offers;
					break;
				default:
					result = None;
					break;
			}
			return result;
		}
	}

	public enum OfferTypes {
		None(0), Regular(1), Special(2);

		private int internalId = -1;

		OfferTypes(int internalId) {
			this.internalId = internalId;
		}

		public int getId() {
			return internalId;
		}

		/**
		 * Both 0 and any unknown id yield None.
		 */
		public static OfferTypes getOfferTypesType(int internalId) {
			OfferTypes result;
			switch (internalId)
			{
				case 1:
					result = Regular;
					break;
				case 2:
					result = Special;
					break;
				default:
					result = None;
					break;
			}
			return result;
		}
	}

	public enum NetworkOperationResult {
		NoError(0), InvalidArgs(1), GenericError(2), UnsufficientPrivileges(3), DbError(4), UserAlreadyHasItem(
				5), InviteSentLocalNotification(6), InviteSetnPushNotification(7), ReceiptVerificationError(
				8), ReceiptVerificationInvalidreceipt(9), Dublicate(10), InvalidProtocol(11);

		private int internalId = -1;

		NetworkOperationResult(int internalId) {
			this.internalId = internalId;
		}

		public int getId() {
			return internalId;
		}

		/**
		 * Id 0 has no case of its own and reaches the default, so 0, 12 or -1 all read as NoError.
		 */
		public static NetworkOperationResult getNetworkOperationResult(int internalId) {
			NetworkOperationResult result;
			switch (internalId)
			{
				case 1:
					result = InvalidArgs;
					break;
				case 2:
					result = GenericError;
					break;
				case 3:
					result = UnsufficientPrivileges;
					break;
				case 4:
					result = DbError;
					break;
				case 5:
					result = UserAlreadyHasItem;
					break;
				case 6:
					result = InviteSentLocalNotification;
					break;
				case 7:
					result = InviteSetnPushNotification;
					break;
				case 8:
					result = ReceiptVerificationError;
					break;
				case 9:
					result = ReceiptVerificationInvalidreceipt;
					break;
				case 10:
					result = Dublicate;
					break;
				case 11:
					result = InvalidProtocol;
					break;
				default:
					result = NoError;
					break;
			}
			return result;
		}
	}
}
