/*
 * Network gameplay snapshot holding the player states, the turn properties, the active and host
 * ints and the round bet. It inherits the sequence stamp from NetworkEventArgs.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;

import java.util.ArrayList;
import java.util.List;

public class NetworkGameplayArgs extends NetworkEventArgs {

    /**
     * Both lists start empty, so the getters return an empty list rather than null until a setter
     * replaces it. The setters store the caller's list itself, so later changes made by the caller
     * show up here.
     */
    private List<NetworkServerPlayerState> players = new ArrayList<>();
    private List<TurnPropertiesBean> turns = new ArrayList<>();
    /**
     * -1 in active, host and roundBet is the value these fields hold before any setter runs.
     */
    private int active = -1;
    private int host = -1;
    private double roundBet = -1;

    public int getActive() {
        return active;
    }

    public int getHost() {
        return host;
    }

    public List<NetworkServerPlayerState> getPlayers() {
        return players;
    }

    public List<TurnPropertiesBean> getTurns() {
        return turns;
    }

    public double getRoundBet() {
        return roundBet;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public void setPlayers(List<NetworkServerPlayerState> players) {
        this.players = players;
    }

    public void setTurns(List<TurnPropertiesBean> turns) {
        this.turns = turns;
    }

    public void setRoundBet(double roundBet) {
        this.roundBet = roundBet;
    }
}
