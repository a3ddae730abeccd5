/*
 * UI payload for joining a table. It holds the buy-in amount and whether the join is as a
 * spectator.
 */
package com.quabelia.common.event.eventargs;

public class UIJoinTableArgs extends UIArgs
{
  private final double buyin;
  private final boolean spectator;
  public UIJoinTableArgs(double buyin, boolean isSpectator)
  {
    super();
    this.buyin = buyin;
    this.spectator = isSpectator;
  }
  public double getBuyin()
  {
    return buyin;
  }
  public boolean isSpectator()
  {
    return spectator;
  }
}
