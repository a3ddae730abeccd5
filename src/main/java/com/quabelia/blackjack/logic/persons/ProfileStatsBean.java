/*
 * Plain holder for a player's profile statistics: best hand, largest bankroll and win, time
 * played, and counts of hands, folds, wins, losses and achievements. It has no logic.
 * ProfilesComponent.updateProfile fills every field from network profile data.
 */
package com.quabelia.blackjack.logic.persons;

import com.quabelia.blackjack.logic.LogicEnums;

public class ProfileStatsBean {
	private LogicEnums.HandCombination	biggestHand				= LogicEnums.HandCombination.None;
	/**
	 * updateProfile fills this from the network field for the biggest pot.
	 */
	private double						biggestBankroll			= 0.0;
	private double						biggestWin				= 0;
	private double 						timePlayed 				= 0;
	/**
	 * This count and the four below start at -1 rather than 0, so -1 marks stats that were never
	 * filled and keeps them apart from a real zero. The double fields start at 0 and carry no such
	 * marker.
	 */
	private int 						handsPlayed 			= -1;
	
	private int							foldCount				= -1;
	private int							winCount				= -1;
	private int							lostCount				= -1;
	private int							achievementCount		= -1;

	public double getBiggestBankroll() {
		return biggestBankroll;
	}

	public void setBiggestBankroll( double biggestBankroll ) {
		this.biggestBankroll = biggestBankroll;
	}

	public double getBiggestWin() {
		return biggestWin;
	}

	public void setBiggestWin( double biggestWin ) {
		this.biggestWin = biggestWin;
	}

	public double getTimePlayed() {
		return timePlayed;
	}

	public void setTimePlayed( double timePlayed ) {
		this.timePlayed = timePlayed;
	}

	public int getHandsPlayed() {
		return handsPlayed;
	}

	public void setHandsPlayed( int handsPlayed ) {
		this.handsPlayed = handsPlayed;
	}

	public LogicEnums.HandCombination getBiggestHand() {
		return biggestHand;
	}

	public void setBiggestHand( LogicEnums.HandCombination biggestHand ) {
		this.biggestHand = biggestHand;
	}

	public int getFoldCount() {
		return foldCount;
	}

	public void setFoldCount( int foldCount ) {
		this.foldCount = foldCount;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount( int winCount ) {
		this.winCount = winCount;
	}

	public int getLostCount() {
		return lostCount;
	}

	public void setLostCount( int lostCount ) {
		this.lostCount = lostCount;
	}

	public int getAchievementCount() {
		return achievementCount;
	}

	public void setAchievementCount( int achievementCount ) {
		this.achievementCount = achievementCount;
	}
}
