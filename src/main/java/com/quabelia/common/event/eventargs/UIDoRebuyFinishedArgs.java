/*
 * UI payload carrying the rebuy amount once the rebuy step finishes.
 */
package com.quabelia.common.event.eventargs;

public class UIDoRebuyFinishedArgs extends UIArgs
{
  private final double rebuy;

  public UIDoRebuyFinishedArgs(double rebuy)
  {
    super();
    this.rebuy = rebuy;
  }

  public double getRebuy()
  {
    return rebuy;
  }
}
