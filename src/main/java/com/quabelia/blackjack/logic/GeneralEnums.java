/*
 * Groups enums that translate integer ids into named states for invites, in-game role, purchases
 * and timers, plus a plain list of bonus types. Each enum with an id stores the number in a final
 * field that getId returns. Its static lookup switches over the number and starts from None, so a
 * number it does not map yields None rather than an exception. Enums nested in an interface are
 * implicitly public and static.
 */
package com.quabelia.blackjack.logic;

public interface GeneralEnums {

	enum InviteStatusEnum{
		None(0),
		InviteStatusNotInvited(1),
		InviteStatusInviting(2),
		InviteStatusInvited(3),
		InviteStatusCanInvite(10),
		InviteStatusCantInvite(11);
		
		private final int internalId;
		
		private InviteStatusEnum(final int id){
			this.internalId = id;
		}
		
		public int getId(){
			return internalId;
		}
		
		/**
		 * Ids 1 to 3 and 10 to 11 are mapped, so a number in the gap, such as 5, gives None. Case
		 * 11 has no break, but it falls only into the empty default, so it still yields
		 * InviteStatusCantInvite.
		 */
		public static InviteStatusEnum getInviteStatusEnum(int internalId){
			InviteStatusEnum enumStatus = None;
			switch(internalId){
				case 1:
					enumStatus = InviteStatusNotInvited;
					break;
				case 2:
					enumStatus = InviteStatusInviting;
					break;
				case 3:
					enumStatus = InviteStatusInvited;
					break;
					
				case 10:
					enumStatus = InviteStatusCanInvite;
					break;
				case 11:
					enumStatus = InviteStatusCantInvite;
				default:
			}
			return enumStatus;
		}
	}
	
	enum InGameStatusEnum{
		None(-1),
		NormalInGameStatus(1),
		SpectatorInGameStatus(2);
		
		private final int internalId;
		
		private InGameStatusEnum(final int id){
			this.internalId = id;
		}
		
		public int getId(){
			return internalId;
		}
		
		/**
		 * None here is -1, so 0 is not a mapped id and getInGameStatusEnum(0) returns None.
		 */
		public static InGameStatusEnum getInGameStatusEnum(int internalId){
			InGameStatusEnum enumStatus = None;
			switch(internalId){
				case 1:
					enumStatus = NormalInGameStatus;
					break;
				case 2:
					enumStatus = SpectatorInGameStatus;
					break;
				default:
			}
			return enumStatus;
		}
	}
	
	/**
	 * Bonus Types
	 * */
	public static enum BonusTypeEnum {
		/**
		 * Unlike the other enums, these constants carry no numeric id; only their name and ordinal
		 * tell them apart.
		 */
		BonusTypeDailyBonus, BonusTypeBankrollBonus, BonusTypePartnerBonus, BonusTypeVipBonus
	}
	
	public static enum PurchaseStatusEnum {
        None(0),
        PurchaseStatusEnqueued(1),
        PurchaseStatusPending(2),
        PurchaseStatusFailed(4),
        PurchaseStatusSucceeded(8),
        PurchaseStatusInvalid(16),
        PurchaseStatusCancelled(32),
        PurchaseStatusCompleted(64);
		
		private final int internalId;

		private PurchaseStatusEnum(final int id) {
			this.internalId = id;
		}

		public int getId(){
			return internalId;
		}
		
		/**
		 * The ids are powers of two, but only single values are matched: a sum such as 3 (1 plus
		 * 2) yields None.
		 */
		public static PurchaseStatusEnum getPurchaseStatusEnum(int internalId) {
			PurchaseStatusEnum enumStatus = None;
			switch (internalId) {
			case 1:
				enumStatus = PurchaseStatusEnqueued;
				break;
			case 2:
				enumStatus = PurchaseStatusPending;
				break;
			case 4:
				enumStatus = PurchaseStatusFailed;
				break;
			case 8:
				enumStatus = PurchaseStatusSucceeded;
				break;
			case 16:
				enumStatus = PurchaseStatusInvalid;
				break;
			case 32:
				enumStatus = PurchaseStatusCancelled;
				break;
			case 64:
				enumStatus = PurchaseStatusCompleted;
				break;
			default:
			}
			return enumStatus;
		}
		
	}

	public static enum PurchaseResultEnum {
        None(-1),
        /**
         * SuccessZero takes id 0, so None uses -1 to stay distinct from it.
         */
        SuccessZero(0),
        Success(1),
        Failed(2),
        Duplicate(4);
        
        private final int internalId;

		private PurchaseResultEnum(final int id) {
			this.internalId = id;
		}

		public int getId(){
			return internalId;
		}
		
		public static PurchaseResultEnum getPurchaseStatusEnum(int internalId) {
			PurchaseResultEnum enumStatus = None;
			switch (internalId) {
			case 0:
				enumStatus = SuccessZero;
				break;
			case 1:
				enumStatus = Success;
				break;
			case 2:
				enumStatus = Failed;
				break;
			case 3:
				enumStatus = Duplicate;
				break;
		
			default:
			}
			return enumStatus;
		}
	}

	enum TimerTypeEnum {
		None(-1),
		StartHandTimer(1),
		RebuyTimer(2), 
		PlayerTimer(3); 

		private final int internalId;

		private TimerTypeEnum(final int id) {
			this.internalId = id;
		}

		/**
		 * @return the id
		 */
		public int getId() {
			return this.internalId;
		}

		/**
		 * No default branch is needed because enumStatus already starts at None; for example, 4
		 * passes through the switch and returns None.
		 */
		public static TimerTypeEnum getTimerTypeEnum(int internalId) {

			TimerTypeEnum enumStatus = None;

			switch (internalId) {
			case 1:
				enumStatus = StartHandTimer;
				break;
			case 2:
				enumStatus = RebuyTimer;
				break;
			case 3:
				enumStatus = PlayerTimer;
				break;
			}

			return enumStatus;
		}
	}
	
}
