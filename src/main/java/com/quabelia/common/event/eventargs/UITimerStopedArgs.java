/*
 * UI payload reporting that a timer stopped, with its type and a long value. It has the same shape
 * as the non-UI timer-stop payload.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class UITimerStopedArgs extends UIArgs
{
  private final GeneralEnums.TimerTypeEnum timerType;
  private final long params;
  public UITimerStopedArgs(GeneralEnums.TimerTypeEnum timerType, long params)
  {
    super();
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
