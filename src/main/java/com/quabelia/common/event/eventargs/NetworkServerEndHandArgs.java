/*
 * End-of-hand gameplay data: the table's pots and cards, optional rebuy data, the dealer and blind
 * seats, and the game stage. Pots and cards are final objects created with the instance and filled
 * in place through their getters, so they are never null. Rebuy data stays null unless setRebuy is
 * called.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;

public class NetworkServerEndHandArgs extends NetworkGameplayArgs {
    private final TablePot tablePots = new TablePot();
    private final CardSetBean tableCards = new CardSetBean();
    private NetworkServerRebuyData rebuy = null;
    /**
     * The seat indices and gameStage start at -1 until set.
     */
    private int dealer = -1;
    private int smallblind = -1;
    private int bigblind = -1;
    private int gameStage = -1;

    public int getDealer() {
        return dealer;
    }

    public void setDealer(int dealer) {
        this.dealer = dealer;
    }

    public int getSmallblind() {
        return smallblind;
    }

    public void setSmallblind(int smallblind) {
        this.smallblind = smallblind;
    }

    public int getBigblind() {
        return bigblind;
    }

    public void setBigblind(int bigblind) {
        this.bigblind = bigblind;
    }

    public int getGameStage() {
        return gameStage;
    }

    public void setGameStage(int gameStage) {
        this.gameStage = gameStage;
    }

    public TablePot getTablePots() {
        return tablePots;
    }

    public CardSetBean getTableCards() {
        return tableCards;
    }

    public NetworkServerRebuyData getRebuy() {
        return rebuy;
    }

    public void setRebuy(NetworkServerRebuyData rebuy) {
        this.rebuy = rebuy;
    }
}
