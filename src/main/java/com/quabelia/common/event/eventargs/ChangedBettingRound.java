/*
 * Carries the state of a betting round change: the table pots, the table cards, the hand
 * combination, the dealer and blind seat numbers, and a game stage. The pot and card holders are
 * created once in the constructor and are never replaced, so callers fill them through the objects
 * the getters return. The four int fields and the combination are set through plain setters.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;

public class ChangedBettingRound {
    private final TablePot tablePots;
    private final CardSetBean tableCards;
    private LogicEnums.HandCombination handCombination = LogicEnums.HandCombination.None;

    /**
     * Minus one marks a seat or stage that has not been set yet. The setters accept any int
     * without checking it.
     */
    private int dealer = -1;
    private int smallblind = -1;
    private int bigblind = -1;
    private int gamestage = -1;

    public ChangedBettingRound() {
        tablePots = new TablePot();
        tableCards = new CardSetBean();
    }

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

    public int getGamestage() {
        return gamestage;
    }

    public void setGamestage(int gamestage) {
        this.gamestage = gamestage;
    }

    public LogicEnums.HandCombination getHandCombination() {
        return handCombination;
    }

    public void setHandCombination(LogicEnums.HandCombination handCombination) {
        this.handCombination = handCombination;
    }

    public TablePot getTablePots() {
        return tablePots;
    }

    public CardSetBean getTableCards() {
        return tableCards;
    }
}
