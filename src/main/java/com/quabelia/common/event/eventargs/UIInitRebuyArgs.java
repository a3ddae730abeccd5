/*
 * UI payload that opens a rebuy or buy-in prompt for one person. It carries a start value and an
 * end value for the amount.
 */
package com.quabelia.common.event.eventargs;

public class UIInitRebuyArgs extends UIArgs
{
  private final long personId;
  private final double startValue;
  private final double endValue;
  private final boolean rebuy;
  public UIInitRebuyArgs(long personId, double startValue, double endValue, boolean isRebuy)
  {
    super();
    this.personId = personId;
    this.startValue = startValue;
    this.endValue = endValue;
    // The isRebuy flag marks the prompt as a rebuy and is read back through isRebuy().
    this.rebuy = isRebuy;
  }
  public long getPersonId()
  {
    return personId;
  }
  public double getStartValue()
  {
    return startValue;
  }
  public double getEndValue()
  {
    return endValue;
  }
  public boolean isRebuy()
  {
    return rebuy;
  }
}
