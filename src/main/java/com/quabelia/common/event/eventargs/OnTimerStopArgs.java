/*
 * Immutable event payload reporting that a timer stopped. It holds the timer's type and a long
 * value, both set at construction and only read afterwards.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class OnTimerStopArgs extends EventArgs
{
  private final GeneralEnums.TimerTypeEnum timerType;
  private final long params;
  public OnTimerStopArgs(GeneralEnums.TimerTypeEnum timerType, long params)
  {
    this.timerType = timerType;
    this.params = params;
  }

  public GeneralEnums.TimerTypeEnum getTimerType()
  {
    return timerType;
  }

  public long getParams()
  {
    return params;
  }
}
