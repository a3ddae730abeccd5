/*
 * Defines the game's state enums for betting rounds, hand combinations, turn types, player
 * statuses, slot states and ranks, each mapped to an integer id. Static helpers turn ids or
 * constant names back into constants. Lookups by id use a switch or a scan of values(), and
 * lookups by text compare against name(). Both fall back to the None constant when nothing
 * matches, so unknown input gets a value instead of an exception. The lookups match on these ids,
 * so changing a number changes which constant a received value resolves to.
 */
package com.quabelia.blackjack.logic;

public class LogicEnums {
	public enum BettingRound{
		None(0),
		Showdown(1),
		LobbyWaitingPlayers(2),
		Betting(3),
		ActiveGamePlay(4),
		LobbyAutoStart(5),
		InsuranceDecision(6);
		
		private final int internalId;
		
		private BettingRound(final int id){
			this.internalId = id;
		}
		
		public int getId(){
			return internalId;
		}
		
		/**
		 * Ids 1 to 6 map to rounds; 0, negatives and anything above 6 yield None through the
		 * default branch.
		 */
		public static BettingRound getById(int id){
			BettingRound bettingRound;
			switch (id) {
				case 1:
					bettingRound = BettingRound.Showdown;
					break;
				case 2:
					bettingRound = BettingRound.LobbyWaitingPlayers;
					break;
				case 3:
					bettingRound = BettingRound.Betting;
					break;
				case 4:
					bettingRound = BettingRound.ActiveGamePlay;
					break;
				case 5:
					bettingRound = BettingRound.LobbyAutoStart;
					break;
				case 6:
					bettingRound = BettingRound.InsuranceDecision;
					break;
				default:
					bettingRound = BettingRound.None;
			}
			return bettingRound;
		}
		
		/**
		 * Orders rounds by their numeric ids: Betting(3).before(ActiveGamePlay(4)) is true, and
		 * None(0) comes before every other round. Showdown has id 1, so it counts as before the
		 * lobby and betting rounds.
		 */
		public boolean before(BettingRound bettingRound){
			return (internalId < bettingRound.internalId);
		}
		
		public boolean after(BettingRound bettingRound){
			return (internalId > bettingRound.internalId);
		}
		
		
	}
	
	public enum HandCombination{
		None(-1),
		Unknown(0),
		BlackJack(1),
		Double(2),
		NoCombination(3);
		
		private final int internalId;
		
		private HandCombination(final int id){
			this.internalId = id;
		}
		
		
		
		public int getId(){
			return internalId;
		}
		
		/**
		 * Unknown (0) is a real mapped value; only ids outside 0 to 3 produce None (-1).
		 */
		public static HandCombination getHandCombination(int id){
			HandCombination hCombination = None;
			
			switch (id) {
			case 0:
				hCombination = HandCombination.Unknown;
				break;
				
			case 1:
				hCombination = HandCombination.BlackJack;
				break;
				
			case 2:
				hCombination = HandCombination.Double;
				break;
				
			case 3:
				hCombination = HandCombination.NoCombination;
				break;

			default:
			}
			
			return hCombination;
		}
	}
	
	/**
	 * Matching is exact and case-sensitive against the constant names, so "BlackJack" matches but
	 * "blackjack" gives None. A null argument throws NullPointerException because equals is called
	 * on it.
	 */
	public static HandCombination strToHandCombination(String handCombination){
		HandCombination result = HandCombination.None;
		for (HandCombination hCombination : HandCombination.values()) {
			if (handCombination.equals(hCombination.name())) {
				result = hCombination;
				break;
			}
		}
		return result;
	}
	
	public enum TurnType{
		None(0),
		Hit(1),
		Stand(2),
		Split(4),
		Double(8),
		Bet(16),
		InsuranceYes(32),
		Surrender(64),
		SkipRound(128),
		InsuranceNo(256);
		
		private final int internalId;
		
		private TurnType(final int id){
			this.internalId = id;
		}
		
		public int getId(){
			return this.internalId;
		}
		
		/**
		 * Only an exact id matches. The ids are distinct powers of two, so a sum such as 3 (Hit
		 * plus Stand) is not any constant's id and yields None.
		 */
		public static TurnType getTurnTypeById(int id){
			TurnType ret = None;
			for (TurnType type : TurnType.values()) {
				if (type.getId() == id) {
					ret = type;
					break;
				}
			}
			return ret;		
		}
	}
	
	public static TurnType strToTurnType(String turn) {
		TurnType ret = TurnType.None;
		for (TurnType turnType : TurnType.values()) {
			if (turn.equals(turnType.name())) {
				ret = turnType;
				break;
			}
		}
		return ret;
	}
	
	public static BettingRound strToBettingRound(String btRound) {
		BettingRound result = BettingRound.None;
		for (BettingRound bettingRound : BettingRound.values()) {
			if (btRound.equals(bettingRound.name())) {
				result = bettingRound;
				break;
			}
		}
		return result;
	}
	
	public static enum PlayerStatus{
		None(0, "None"),
		WaitingForNewRound(1, "WaitingForNewRound"),
		ParticipatingRound(2, "ParticipatingRound"),
		ShowdownState(4, "ShowdownState"),
		SkippingCurentRound(5, "SkippingCurentRound"),
		WaitingForCards(6, "WaitingForCards"),
		WaitingForBet(7, "WaitingForBet"),
		Dealer(8, "Dealer"),
		WaitingInsurance(9, "WaitingInsurance"),
		InsuracneMade(10, "InsuracneMade");
		
		private final int internalId;
		private final String statusText;
		
		private PlayerStatus(int id, final String text){
			this.internalId = id;
			this.statusText = text;
		}
		
		public int getId(){
			return internalId;
		}
		
		/**
		 * Id 3 is not assigned, so getPlayerStatus(3) returns None, as does any other unmapped id.
		 */
		public static PlayerStatus getPlayerStatus(int id){
			PlayerStatus playerStatus;
			switch (id) {
				case 1:
					playerStatus = WaitingForNewRound;
					break;
	
				case 2:
					playerStatus = ParticipatingRound;
					break;
					
				case 4:
					playerStatus = ShowdownState;
					break;
					
				case 5:
					playerStatus = PlayerStatus.SkippingCurentRound;
					break;
					
				case 6:
					playerStatus = WaitingForCards;
					break;
					
				case 7:
					playerStatus = WaitingForBet;
					break;
					
				case 8:
					playerStatus = Dealer;
					break;
					
				case 9:
					playerStatus = WaitingInsurance;
					break;
					
				case 10:
					playerStatus = PlayerStatus.InsuracneMade;
					break;

				default:
					playerStatus = PlayerStatus.None;
			}
			return playerStatus;
		}
		
		/**
		 * Each statusText equals the constant's name, so passing toString output to
		 * strToPlayerStatus returns the same constant.
		 */
		@Override
		public String toString(){
			return statusText;
		}
	}
	
	public static PlayerStatus strToPlayerStatus(String playerStatus) {
		PlayerStatus result = PlayerStatus.None;
		for (PlayerStatus pStatus : PlayerStatus.values()) {
			if (playerStatus.equals(pStatus.name())) {
				result = pStatus;
				break;
			}
		}
		return result;
	}
	
	public static enum SlotState{
		None(0),
		OpenedForBetting(1),
		BettingFinished(2),
		SlotHasWon(3),
		SameAsDealer(4),
		SlotHasLost(5),
		SlotBusted(6);
		
		private final int stateId;
		
		private SlotState(final int id){
			this.stateId = id;
		}
		
		public int getStateId(){
			return stateId;
		}
		
		/**
		 * The getter here is getStateId rather than getId as in the other enums; unmapped ids,
		 * including 0, resolve to None.
		 */
		public static SlotState getslotState(int id){
			SlotState slotState;
			switch (id) {
			case 1:
				slotState = SlotState.OpenedForBetting;
				break;
				
			case 2:
				slotState = SlotState.BettingFinished;
				break;
				
			case 3:
				slotState = SlotState.SlotHasWon;
				break;
			
			case 4:
				slotState = SlotState.SameAsDealer;
				break;
				
			case 5:
				slotState = SlotState.SlotHasLost;
				break;
				
			case 6:
				slotState = SlotState.SlotBusted;
				break;

			default:
				slotState = SlotState.None;
				break;
			}
			return slotState;
		}
	}
	public static TurnType playerStatusToTurnType(PlayerStatus status){
		return null;
	}
	
	public enum PlayerRank{
		PlayerRankNone,
		PlayerRankPRO
	}
	
	public static String rankToString(PlayerRank rank){
		String result = "";
		// compareTo returns 0 only for the same constant, so only PlayerRankPRO yields "Pro"; a
		// null rank throws NullPointerException.
		if (rank.compareTo(PlayerRank.PlayerRankPRO) == 0) {
			result = "Pro";
		}
		return result;
	}
}
