/*
 * Event reporting a profile update for one person id and whether it succeeded; both values are
 * final and set in the constructor.
 */
package com.quabelia.common.event.eventargs;

public class OnProfileUpdatedArgs extends EventArgs {
	private final long personId;
	private final boolean success;

	public OnProfileUpdatedArgs(long personId, boolean isSuccess) {
		super();
		this.personId = personId;
		this.success = isSuccess;
	}

	public long getPersonId() {
		return personId;
	}

	public boolean isSuccess() {
		return success;
	}
}
