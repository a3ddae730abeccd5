/*
 * Holds one person's statistics and the result of fetching them, as carried in the list of
 * NetworkOnProfilesArrivedArgs. An unset count reads -1, while an unset money or time value reads
 * 0. Each setter stores its argument as given, with no check against other fields.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkProfileData {
    /**
     * Per-profile result, separate from the list-wide result in NetworkOnProfilesArrivedArgs; it
     * defaults to NoError.
     */
    private NetworkEnums.NetworkOperationResult result = NetworkEnums.NetworkOperationResult.NoError;
    /**
     * Starts at HandCombination.None until setHandCombination is called.
     */
    private LogicEnums.HandCombination handCombination = LogicEnums.HandCombination.None;
    private long personId = -1;
    /**
     * The win, loss, fold, hand and achievement counts are independent fields; nothing here keeps,
     * for example, winCount plus lostCount equal to handsPlayed.
     */
    private int foldCount = -1;
    private int winCount = -1;
    private int lostCount = -1;
    private int handsPlayed = -1;
    private int achievementCount = -1;
    /**
     * The money and time values are doubles that start at 0 and are stored as passed, including
     * negative values.
     */
    private double bankroll = 0;
    private double biggestPot = 0;
    private double biggestWin = 0;
    private double timePlayed = 0;

    public long getPersonId() {
        return personId;
    }

    public double getBankroll() {
        return bankroll;
    }

    public int getFoldCount() {
        return foldCount;
    }

    public int getWinCount() {
        return winCount;
    }

    public int getLostCount() {
        return lostCount;
    }

    public double getBiggestPot() {
        return biggestPot;
    }

    public double getBiggestWin() {
        return biggestWin;
    }

    public double getTimePlayed() {
        return timePlayed;
    }

    public int getHandsPlayed() {
        return handsPlayed;
    }

    public LogicEnums.HandCombination getHandCombination() {
        return handCombination;
    }

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

    public int getAchievementCount() {
        return achievementCount;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public void setBankroll(double bankroll) {
        this.bankroll = bankroll;
    }

    public void setFoldCount(int foldCount) {
        this.foldCount = foldCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public void setLostCount(int lostCount) {
        this.lostCount = lostCount;
    }

    public void setBiggestPot(double biggestPot) {
        this.biggestPot = biggestPot;
    }

    public void setBiggestWin(double biggestWin) {
        this.biggestWin = biggestWin;
    }

    public void setTimePlayed(double timePlayed) {
        this.timePlayed = timePlayed;
    }

    public void setHandsPlayed(int handsPlayed) {
        this.handsPlayed = handsPlayed;
    }

    public void setHandCombination(LogicEnums.HandCombination handCombination) {
        this.handCombination = handCombination;
    }

    public void setResult(NetworkEnums.NetworkOperationResult result) {
        this.result = result;
    }

    public void setAchievementCount(int achievementCount) {
        this.achievementCount = achievementCount;
    }
}
