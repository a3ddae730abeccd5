/*
 * An immutable pair of a player rank and an amount of money, which StatisticBean holds as its rank
 * entry.
 */
package com.quabelia.blackjack.settings;

import com.quabelia.blackjack.logic.LogicEnums;

public class StatRankBean
{
  private final LogicEnums.PlayerRank rank;
  private final double money;

  public StatRankBean(LogicEnums.PlayerRank rank, double money)
  {
  	this.rank = rank;
  	this.money = money;
  }

  public LogicEnums.PlayerRank getRank()
  {
  	return rank;
  }

  public double getMoney()
  {
  	return money;
  }
}
