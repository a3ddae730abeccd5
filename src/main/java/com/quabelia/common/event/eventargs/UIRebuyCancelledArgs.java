/*
 * UI payload for a cancelled rebuy prompt, with a flag telling whether the cancel came from a
 * rebuy.
 */
package com.quabelia.common.event.eventargs;

public class UIRebuyCancelledArgs extends UIArgs
{
  private final boolean fromRebuy;
  public UIRebuyCancelledArgs(boolean fromRebuy)
  {
    super();
    this.fromRebuy = fromRebuy;
  }
  public boolean isFromRebuy()
  {
    return fromRebuy;
  }
}
