/*
 * Carries a show flag and a PotBean for one person, fixed at construction. The pot reference is
 * stored as given, without a copy.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.pots.PotBean;

public class LogicShowFakeWinnerArgs extends LogicPersonArgs {
    private final boolean show;
    private final PotBean pot;

    public LogicShowFakeWinnerArgs(long personId, boolean show, PotBean pot) {
        super(personId);
        this.show = show;
        this.pot = pot;
    }

    public boolean isShow() {
        return show;
    }

    public PotBean getPot() {
        return pot;
    }
}
