/*
 * UI payload for taking a seat. It holds the buy-in, the slot index and a forceJoin flag, all
 * fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class UISitToSlotArgs extends UIArgs
{
  private final double buyin;
  private final int slot;
  private final boolean forceJoin;
  public UISitToSlotArgs(double buyin, int slot, boolean forceJoin)
  {
    super();
    this.buyin = buyin;
    this.slot = slot;
    this.forceJoin = forceJoin;
  }
  public double getBuyin()
  {
    return buyin;
  }
  public int getSlot()
  {
    return slot;
  }
  public boolean isForceJoin()
  {
    return forceJoin;
  }
}
