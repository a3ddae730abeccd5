/*
 * Payload for the end of a rebuy, holding the amount involved and whether the rebuy succeeded.
 */
package com.quabelia.common.event.eventargs;

public class RebuyCompletedArgs extends RebuyEventArgs
{
  private final double rebuy;
  private final boolean successed;
  /**
   * Both values are fixed here and have no setters.
   */
  public RebuyCompletedArgs(double rebuy, boolean successed)
  {
    super();
    this.rebuy = rebuy;
    this.successed = successed;
  }
  public boolean isSuccessed()
  {
    return successed;
  }
  public double getRebuy()
  {
    return rebuy;
  }
}
