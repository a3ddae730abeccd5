/*
 * Immutable pair of a timer type and a numeric timer id; both are set once in the constructor and
 * only read afterwards.
 */
package com.quabelia.blackjack.logic;

public class TimerBean {

    private final GeneralEnums.TimerTypeEnum timerType;
    private final long timerId;

    public TimerBean( GeneralEnums.TimerTypeEnum timerType, long timerId ) {
        super();
        this.timerType = timerType;
        this.timerId = timerId;
    }

    public GeneralEnums.TimerTypeEnum getTimerType() {
        return timerType;
    }

    public long getTimerId() {
        return timerId;
    }
}
