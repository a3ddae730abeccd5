/*
 * Event carrying whether a protocol check found the protocol valid, fixed in the constructor.
 */
package com.quabelia.common.event.eventargs;

public class OnProtocolVerifiedArgs extends EventArgs {

	private final boolean valid;

	public OnProtocolVerifiedArgs(boolean isValid) {
		super();
		this.valid = isValid;
	}

	public boolean isValid() {
		return valid;
	}

}
