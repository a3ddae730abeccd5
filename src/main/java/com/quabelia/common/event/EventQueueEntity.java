/*
 * Holds one queued post: the event, sender, arguments, an optional wait event that holds the queue
 * after dispatch, and a deadline.
 */
package com.quabelia.common.event;

import com.quabelia.common.event.eventargs.EventArgs;

import java.util.Date;

public class EventQueueEntity {
	private EventIdBean event = null;
	private Object sender = null;
	private EventIdBean waitEvent = null;
	private EventArgs eventArgs = null;
	private Date delay = null;
	private final long interval;

	public EventQueueEntity(EventIdBean eventId, Object sender, EventIdBean waitEventId, EventArgs eventArgs, long interval) {
		this.event = eventId;
		this.sender = sender;
		this.waitEvent = waitEventId;
		this.eventArgs = eventArgs;

		// interval becomes an absolute deadline in epoch milliseconds, not a duration; passing
		// 1000 at time t stores t + 1000.
		this.interval = System.currentTimeMillis() + interval;
		this.delay = new Date(this.interval);
	}
	
	public EventQueueEntity(EventIdBean eventId, Object sender, EventIdBean waitEventId, EventArgs eventArgs) {
		// The deadline is the creation time.
		this(eventId, sender, waitEventId, eventArgs, 0);
	}

	public boolean needWait() {
		// True for markers from waitFor and for events posted with a wait event.
		return waitEvent != null;
	}

	public EventIdBean getEvent() {
		return event;
	}

	public Object getSender() {
		return sender;
	}

	public EventIdBean getWaitEvent() {
		return waitEvent;
	}

	public EventArgs getEventArgs() {
		return eventArgs;
	}
	
	public Date getDelay() {
		return delay;
	}
	
	public long getInterval() {
		return interval;
	}
}
