/*
 * UI payload sent when the player finishes a turn. It carries the chosen turn type and the stake
 * that goes with it.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;

public class UIPlayerDoTurnFinishedArgs extends UIArgs
{

  private final double stake;
  private final LogicEnums.TurnType  turn;

  public UIPlayerDoTurnFinishedArgs(double stake, LogicEnums.TurnType turn)
  {
    super();
    this.stake = stake;
    this.turn = turn;
  }

  public double getStake()
  {
    return stake;
  }

  public LogicEnums.TurnType getTurn()
  {
    return turn;
  }
}
