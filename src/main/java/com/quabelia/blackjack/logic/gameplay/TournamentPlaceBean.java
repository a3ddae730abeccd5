/*
 * Immutable record of one tournament result: the person, the place reached and the prize, each set
 * once in the constructor.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.persons.PersonBean;

public class TournamentPlaceBean {

    private final PersonBean player;
    private final int place;
    private final double prize;

    public TournamentPlaceBean(PersonBean player, int place, double prize) {
        this.player = player;
        this.place = place;
        this.prize = prize;
    }

    public PersonBean getPlayer() {
        return player;
    }

    public int getPlace() {
        return place;
    }

    public double getPrize() {
        return prize;
    }

}
