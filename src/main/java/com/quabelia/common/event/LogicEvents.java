/*
 * Declares game-logic event ids. Every name starts with logic, the prefix resetLogicEvents matches
 * to purge them from the queues. Fields initialize in textual order, and each new name takes the
 * next free id: if 40 names are cached when this interface is first used, PLAYER_JOINED gets 40
 * and PLAYER_LEFT 41.
 */
package com.quabelia.common.event;

public interface LogicEvents {
	/**
	 * None ends in _nodelay, so each post is queued and delivered from the timer thread, in queue
	 * order, at most four per tick.
	 */
	public static final EventIdBean PLAYER_JOINED = new EventIdBean("logicPlayerJoined");
	public static final EventIdBean PLAYER_LEFT = new EventIdBean("logicPlayerLeft");
	public static final EventIdBean SPECTATOR_JOINED = new EventIdBean("logicSpectatorJoined");
	public static final EventIdBean SPECTATOR_LEFT = new EventIdBean("logicSpectatorLeft");
	/**
	 * Being logic-prefixed, a queued RESET_STATE is also removed by resetLogicEvents, like every
	 * other entry here.
	 */
	public static final EventIdBean RESET_STATE = new EventIdBean("logicResetState");
	public static final EventIdBean START_HAND = new EventIdBean("logicStartHand");
	public static final EventIdBean STARTHAND_FINISH = new EventIdBean("logicStartHandFinished");
	public static final EventIdBean END_HAND = new EventIdBean("logicEndHand");
	public static final EventIdBean PLAYER_DO_TURN = new EventIdBean("logicPlayerDoTurn");
	public static final EventIdBean PLAYER_DID_TURN = new EventIdBean("logicPlayerDidTurn");
	public static final EventIdBean TABLE_CARDS_CHANGED = new EventIdBean("logicTableCardsChanged");
	public static final EventIdBean PLAYER_CARDS_CHANGED = new EventIdBean("logicPlayerCardsChanged");
	public static final EventIdBean TABLE_POT_CHANGED = new EventIdBean("logicTablePotChanged");
	public static final EventIdBean PLAYER_POT_CHANGED = new EventIdBean("logicPlayerPotChanged");
	public static final EventIdBean CURRENT_PLAYER_CHANGED = new EventIdBean("logicCurrentPlayerChanged");
	public static final EventIdBean DEALER_CHANGED = new EventIdBean("logicDealerChanged");
	public static final EventIdBean SMALLBLIND_CHANGED = new EventIdBean("logicSmallblindChanged");
	public static final EventIdBean BIGBLIND_CHANGED = new EventIdBean("logicBigblindChanged");
	public static final EventIdBean WINNER = new EventIdBean("logicWinner");
	/**
	 * SHOW_FAKE_WINNER and SHOW_WINNER have different names, so observers of one do not receive
	 * the other.
	 */
	public static final EventIdBean SHOW_FAKE_WINNER = new EventIdBean("logicShowFakeWinner");
	public static final EventIdBean SHOW_WINNER = new EventIdBean("logicShowWinner");
	public static final EventIdBean SHOW_PLAYER_CARDS = new EventIdBean("logicShowPlayerCards");
	public static final EventIdBean WINNERS_COUNT = new EventIdBean("logicWinnersCount");
	public static final EventIdBean PLAYER_STATUS_CHANGED = new EventIdBean("logicPlayerStatusChanged");
	public static final EventIdBean BETTING_ROUND_CHANGED = new EventIdBean("logicBettingRoundChanged");
	public static final EventIdBean PLAYER_SLOT_CHANGED = new EventIdBean("logicPlayerSlotChanged");
	public static final EventIdBean PLAYER_DID_REBUY = new EventIdBean("logicPlayerDidRebuy");    
}
