/*
 * Collects a full table snapshot in one event: pot, table cards, rebuy data, per-player states,
 * turns, spectator ids, the seats of dealer, blinds, host and active player, the game stage, the
 * round bet and a showdown flag. Setters store the given objects and lists themselves, and getters
 * return them, so the snapshot shares its lists with whoever filled or reads it. Nothing ties the
 * fields together; each consumer reads whichever it needs.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;

import java.util.ArrayList;
import java.util.List;

public class NetworkServerSyncDataArrivedArgs extends NetworkEventArgs {

    /**
     * Reference fields start null until set, while the three lists start empty, so they can be
     * iterated without a null check unless a setter was passed null.
     */
    private TablePot tablePot = null;
    private CardSetBean tableCards = null;

    private NetworkServerRebuyData rebuy = null;

    private List<NetworkServerPlayerState> players = new ArrayList<NetworkServerPlayerState>();
    private List<TurnPropertiesBean> turns = new ArrayList<TurnPropertiesBean>();
    /**
     * Spectators are held as Long ids, unlike the int seat numbers below.
     */
    private List<Long> spectators = new ArrayList<Long>();

    /**
     * Seat fields and gameStage start at -1 to mark a value that was never set.
     */
    private int dealer = -1;
    private int smallblind = -1;
    private int bigblind = -1;
    private int host = -1;
    private int active = -1;

    private int gameStage = -1;

    /**
     * Also starts at -1, so an unset round bet can be told apart from a real bet of 0.
     */
    private double roundBet = -1;

    private boolean isShowdown = false;

    public int getDealer() {
        return dealer;
    }

    public void setDealer( int dealer ) {
        this.dealer = dealer;
    }

    public int getSmallblind() {
        return smallblind;
    }

    public void setSmallblind( int smallblind ) {
        this.smallblind = smallblind;
    }

    public int getBigblind() {
        return bigblind;
    }

    public void setBigblind( int bigblind ) {
        this.bigblind = bigblind;
    }

    public int getHost() {
        return host;
    }

    public void setHost( int host ) {
        this.host = host;
    }

    public int getActive() {
        return active;
    }

    public void setActive( int active ) {
        this.active = active;
    }

    public List<NetworkServerPlayerState> getPlayers() {
        return players;
    }

    /**
     * Replaces the list outright; the old list, with anything added to it, is no longer held here.
     */
    public void setPlayers( List<NetworkServerPlayerState> players ) {
        this.players = players;
    }

    public TablePot getTablePot() {
        return tablePot;
    }

    public void setTablePot( TablePot tablePot ) {
        this.tablePot = tablePot;
    }

    public CardSetBean getTableCards() {
        return tableCards;
    }

    public void setTableCards( CardSetBean tableCards ) {
        this.tableCards = tableCards;
    }

    public List<TurnPropertiesBean> getTurns() {
        return turns;
    }

    public void setTurns( List<TurnPropertiesBean> turns ) {
        this.turns = turns;
    }

    public boolean isShowdown() {
        return isShowdown;
    }

    public void setShowdown( boolean showdown ) {
        isShowdown = showdown;
    }

    public NetworkServerRebuyData getRebuy() {
        return rebuy;
    }

    public void setRebuy( NetworkServerRebuyData rebuy ) {
        this.rebuy = rebuy;
    }

    public List<Long> getSpectators() {
        return spectators;
    }

    public void setSpectators( List<Long> spectators ) {
        this.spectators = spectators;
    }

    public int getGameStage() {
        return this.gameStage;
    }

    public void setGameStage( int newGameStage ) {
        this.gameStage = newGameStage;
    }

    public double getRoundBet() {
        return this.roundBet;
    }

    public void setRoundBet( double newRoundBet ) {
        this.roundBet = newRoundBet;
    }
}
