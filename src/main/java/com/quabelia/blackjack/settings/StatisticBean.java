/*
 * An immutable snapshot of player statistics: the best hand, the number of hands played, the
 * number of poker buddies, the biggest win and a rank entry with money. All of them are set once
 * in the constructor and read through getters. The card set and rank references are stored as
 * given, so the caller shares those objects.
 */
package com.quabelia.blackjack.settings;

import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;

public class StatisticBean
{
  private final CardSetBean bestHand;
  private final long handsPlayed;
  private final int pokerBuddies;
  private final double biggestWin;
  private final StatRankBean rank;

  public StatisticBean(CardSetBean bestHand, long handsPlayed, int pokerBuddies, double biggestWin,
                       StatRankBean rank)
  {
  	this.bestHand = bestHand;
  	this.handsPlayed = handsPlayed;
  	this.pokerBuddies = pokerBuddies;
  	this.biggestWin = biggestWin;
  	this.rank = rank;
  }

  public CardSetBean getBestHand()
  {
  	return bestHand;
  }

  public long getHandsPlayed()
  {
  	return handsPlayed;
  }

  public int getPokerBuddies()
  {
  	return pokerBuddies;
  }

  public double getBiggestWin()
  {
  	return biggestWin;
  }

  public StatRankBean getRank()
  {
  	return rank;
  }
}
