/*
 * UI payload reporting that a timer started, with its type and a long value. It mirrors the
 * timer-stop payloads field for field.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class UITimerStartedArgs extends UIArgs
{
  private final GeneralEnums.TimerTypeEnum timerType;
  private final long params;
  public UITimerStartedArgs(GeneralEnums.TimerTypeEnum timerType, long params)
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
