/*
 * Holds one player's state as a plain record: cards, hand combination, current and previous
 * status, player id and seat, pot and bet amounts, insurance, the last move and its amount,
 * per-slot card data and turn descriptors. Every field is read and written through its own
 * accessor pair, except the slot list, which grows through addCardsSlot and is handed out by
 * getCardSlot as the same list object. Nothing is checked or derived here, and no rule links one
 * field to another, so callers must fill the record consistently themselves.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;

import java.util.ArrayList;
import java.util.List;

public class NetworkServerPlayerState {
    /**
     * Null until setCards runs; winnerContext and playerName below behave the same way.
     */
    private CardSetBean cards = null;
    private WinnerContext winnerContext = null;
    /**
     * Starts at None, as do both status fields, so an unfilled record reads as None rather than
     * null.
     */
    private LogicEnums.HandCombination handCombination = LogicEnums.HandCombination.None;
    private LogicEnums.PlayerStatus lastStatus = LogicEnums.PlayerStatus.None;
    private LogicEnums.PlayerStatus status = LogicEnums.PlayerStatus.None;

    /**
     * Both player id and seat start at -1, so a reader seeing -1 is looking at a value whose
     * setter never ran.
     */
    private int playerId = -1;
    private int slot = -1;

    private double pot = 0;
    private double bet = 0;

    private double playerLastBet = 0;

    /**
     * Has no explicit initializer, so it reads 0 until set; insuranceBet and lastMoveAmount
     * likewise read 0, and lastMoveName reads null.
     */
    private int activeCardsSetId;

    private double insuranceBet;

    private LogicEnums.TurnType lastMoveName;
    private double lastMoveAmount;

    private String playerName = null;

    /**
     * Created empty with the object and never replaced; entries keep the order in which
     * addCardsSlot appended them, and duplicates are kept.
     */
    private List<NetworkServerPlayerSlot> cardSlot = new ArrayList<NetworkServerPlayerSlot>();

    /**
     * Unlike cardSlot this starts null, and setTurns stores the caller's list itself rather than a
     * copy.
     */
    private List<TurnPropertiesBean> turns;

    public LogicEnums.PlayerStatus getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus( LogicEnums.PlayerStatus lastStatus ) {
        this.lastStatus = lastStatus;
    }

    public LogicEnums.PlayerStatus getStatus() {
        return status;
    }

    public void setStatus( LogicEnums.PlayerStatus status ) {
        this.status = status;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId( int playerId ) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName( String playerName ) {
        this.playerName = playerName;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot( int slot ) {
        this.slot = slot;
    }

    public double getPot() {
        return pot;
    }

    public void setPot( double pot ) {
        this.pot = pot;
    }

    public double getBet() {
        return bet;
    }

    public void setBet( double bet ) {
        this.bet = bet;
    }

    public LogicEnums.HandCombination getHandCombination() {
        return handCombination;
    }

    public void setHandCombination( LogicEnums.HandCombination handCombination ) {
        this.handCombination = handCombination;
    }

    public CardSetBean getCards() {
        return cards;
    }

    public void setCards( CardSetBean cards ) {
        this.cards = cards;
    }

    public WinnerContext getWinnerContext() {
        return winnerContext;
    }

    public void setWinnerContext( WinnerContext winnerContext ) {
        this.winnerContext = winnerContext;
    }

    public double getPlayerLastBet() {
        return playerLastBet;
    }

    public void setPlayerLastBet( double playerLastBet ) {
        this.playerLastBet = playerLastBet;
    }

    public void setActiveCardsSetId( int newId ) {
        activeCardsSetId = newId;
    }

    public int getActiveCardsSetId() {
        return activeCardsSetId;
    }

    /**
     * Appends without any check, so a null or repeated slot is stored just as given.
     */
    public void addCardsSlot( NetworkServerPlayerSlot cardsSlot ) {
        cardSlot.add( cardsSlot );
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this record.
     */
    public List<NetworkServerPlayerSlot> getCardSlot() {
        return cardSlot;
    }

    public void setTurns( List<TurnPropertiesBean> turns ) {
        this.turns = turns;
    }

    public List<TurnPropertiesBean> getTurns() {
        return turns;
    }

    public void setInsuranceBet(double insuranceBet) {
        this.insuranceBet = insuranceBet;
    }

    public double getInsuranceBet() {
        return insuranceBet;
    }

    public void setLastPlayerMoveName( LogicEnums.TurnType lastMoveName_ ) {
        this.lastMoveName = lastMoveName_;
    }

    public LogicEnums.TurnType getLastPlayerMoveName() {
        return lastMoveName;
    }

    public void setLastPlayerMoveAmount( double lastMoveAmount_ ) {
        this.lastMoveAmount = lastMoveAmount_;
    }

    public double getLastPlayerMoveAmount() {
        return lastMoveAmount;
    }
}
