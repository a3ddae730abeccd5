/*
 * Holds a game summary: the game set id, a before amount and an after amount, and a list of
 * tournament places.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.TournamentPlaceBean;

import java.util.ArrayList;
import java.util.List;

public class GameOnSummaryArrivedArgs extends GameArgs {
    private final int gameSetId;
    private final double before;
    private final double after;
    private final List<TournamentPlaceBean> tournament = new ArrayList<TournamentPlaceBean>();

    public GameOnSummaryArrivedArgs(int gameSetId, double before, double after, List<TournamentPlaceBean> tournament) {
        this.gameSetId = gameSetId;
        this.before = before;
        this.after = after;
        // Copies the caller's entries into this object's own list, so later changes to the passed
        // list do not show here. Passing a null list throws NullPointerException. The getter
        // returns this internal list itself.
        this.tournament.addAll(tournament);
    }

    /**
     * Change from before to after. For example, a before of 100.0 and an after of 75.5 gives
     * -24.5.
     */
    public double diff() {
        return this.after - this.before;
    }

    public double getBefore() {
        return before;
    }

    public double getAfter() {
        return after;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public List<TournamentPlaceBean> getTournament() {
        return tournament;
    }
}
