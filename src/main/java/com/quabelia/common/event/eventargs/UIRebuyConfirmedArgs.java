/*
 * UI payload that confirms a rebuy prompt. It holds the chosen amount and a flag telling whether
 * the prompt came from a rebuy.
 */
package com.quabelia.common.event.eventargs;

public class UIRebuyConfirmedArgs extends UIArgs
{
  private final double rebuyValue;
  private final boolean fromRebuy;
  public UIRebuyConfirmedArgs(double value, boolean fromRebuy)
  {
    super();
    this.rebuyValue = value;
    this.fromRebuy = fromRebuy;
  }
  public double getRebuyValue()
  {
    return rebuyValue;
  }
  public boolean isFromRebuy()
  {
    return fromRebuy;
  }
}
