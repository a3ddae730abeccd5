/*
 * Carries what is shown for one winning person: the pots they won, their cards and kickers, the
 * hand combination, a flag that all players folded and a flag that the hand is shown. Every value
 * is fixed at construction, and the person id goes to LogicPersonArgs.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;

public class LogicShowWinnerArgs extends LogicPersonArgs {
    private final TablePot winningPots;
    private final CardSetBean cards;
    private final CardSetBean kickers;
    private final LogicEnums.HandCombination handCombination;
    private final boolean allPlayersFolded;
    private final boolean show;

    public LogicShowWinnerArgs(long personId, TablePot winningPots, CardSetBean cards, CardSetBean kickers, LogicEnums.HandCombination handCombination, boolean allPlayersFolded, boolean show) {
        super(personId);
        this.winningPots = winningPots;
        this.cards = cards;
        this.kickers = kickers;
        this.handCombination = handCombination;
        this.allPlayersFolded = allPlayersFolded;
        this.show = show;
    }

    /**
     * Returns true when the main-pot amount in winningPots is anything but exactly 0.0, so 0.5
     * gives true and 0.0 gives false. winningPots must not be null, because it is dereferenced
     * here.
     */
    public boolean isMainWinner() {
        return winningPots.getMainPotMoney() != 0.0;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isAllOtherPlayersFolded() {
        return allPlayersFolded;
    }

    public TablePot getWinningPots() {
        return winningPots;
    }

    public CardSetBean getCards() {
        return cards;
    }

    public CardSetBean getKickers() {
        return kickers;
    }

    public LogicEnums.HandCombination getHandCombination() {
        return handCombination;
    }
}
