/*
 * Event starting a timer, carrying its type and two long values, time and params, all final. The
 * class stores both longs as given and does not interpret them.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class OnTimerStartArgs extends EventArgs {
	private final GeneralEnums.TimerTypeEnum timerType;

	private final long time;
	private final long params;

	public OnTimerStartArgs(GeneralEnums.TimerTypeEnum timerType, long time, long params) {
		super();
		this.timerType = timerType;
		this.time = time;
		this.params = params;
	}

	public GeneralEnums.TimerTypeEnum getTimerType() {
		return timerType;
	}

	public long getTime() {
		return time;
	}

	public long getParams() {
		return params;
	}

}
