/*
 * Pairs an event name with an id taken from EventComponent at construction, so equal names always
 * share one id.
 */
package com.quabelia.common.event;

public class EventIdBean {
	private String name = null;
	private int eid = 0;

	public EventIdBean(String name) {
		initWithName(name);
	}

	private void initWithName(String name) {
		this.name = name;
		calculateId();
	}

	private void calculateId() {
		this.eid = EventComponent.getInstance().getEventId(name);
	}

	public String getName() {
		return name;
	}

	public int getEid() {
		return eid;
	}

}
