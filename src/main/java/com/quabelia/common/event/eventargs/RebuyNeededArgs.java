/*
 * Payload asking for a rebuy. It gives a minimum and a maximum amount and a default amount to
 * propose.
 */
package com.quabelia.common.event.eventargs;

public class RebuyNeededArgs extends RebuyEventArgs
{
  private final double minRebuy;
  private final double maxRebuy;
  private final double defaultRebuy;
  /**
   * The two-argument form uses the maximum as the default. For example, (100, 500) gives a default
   * of 500.
   */
  public RebuyNeededArgs(double minRebuy, double maxRebuy)
  {
    this(minRebuy, maxRebuy, maxRebuy);
  }

  public RebuyNeededArgs(double minRebuy, double maxRebuy, double defaultRebuy)
  {
    this.minRebuy = minRebuy;
    this.maxRebuy = maxRebuy;
    this.defaultRebuy = defaultRebuy;
  }

  public double getMinRebuy()
  {
    return minRebuy;
  }
  public double getMaxRebuy()
  {
    return maxRebuy;
  }
  public double getDefaultRebuy()
  {
    return defaultRebuy;
  }
}
