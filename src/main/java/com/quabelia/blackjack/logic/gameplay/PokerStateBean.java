/*
 * Mutable holder for table-wide round state: host, current and previous current player ids, table
 * cards, pot, hands played, betting round and tournament places. It has no logic of its own, and
 * each setter simply replaces the stored value. getTournament returns the list itself, so changes
 * made through it change this bean.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;

import java.util.ArrayList;
import java.util.List;

public class PokerStateBean {

	private long hostId;
	/**
	 * Both ids stay -1 until a setter gives them a player id.
	 */
	private long currentPlayerId = -1, prevCurrentPlayerId = -1;
	private CardSetBean tableCards = new CardSetBean();

	private TablePot tablePot = new TablePot();

	/**
	 * Stays -1 until setHandsPlayed stores a count.
	 */
	private int handsPlayed = -1;
	private LogicEnums.BettingRound bettingRound = LogicEnums.BettingRound.None;
	/**
	 * The list is final and has no setter, so it can only be filled or cleared through the
	 * reference that getTournament returns.
	 */
	private final List<TournamentPlaceBean> tournament = new ArrayList<TournamentPlaceBean>();

	public long getHostId() {
		return hostId;
	}

	public void setHostId(long hostId) {
		this.hostId = hostId;
	}

	public long getCurrentPlayerId() {
		return currentPlayerId;
	}

	public void setCurrentPlayerId(long currentPlayerId) {
		this.currentPlayerId = currentPlayerId;
	}

	public long getPrevCurrentPlayerId() {
		return prevCurrentPlayerId;
	}

	public void setPrevCurrentPlayerId(long prevCurrentPlayerId) {
		this.prevCurrentPlayerId = prevCurrentPlayerId;
	}

	public CardSetBean getTableCards() {
		return tableCards;
	}

	public void setTableCards(CardSetBean tableCards) {
		this.tableCards = tableCards;
	}

	public TablePot getTablePot() {
		return tablePot;
	}

	public void setTablePot(TablePot tablePot) {
		this.tablePot = tablePot;
	}

	public int getHandsPlayed() {
		return handsPlayed;
	}

	public void setHandsPlayed(int handsPlayed) {
		this.handsPlayed = handsPlayed;
	}

	public LogicEnums.BettingRound getBettingRound() {
		return bettingRound;
	}

	public void setBettingRound(LogicEnums.BettingRound bettingRound) {
		this.bettingRound = bettingRound;
	}

	public List<TournamentPlaceBean> getTournament() {
		return tournament;
	}

}
