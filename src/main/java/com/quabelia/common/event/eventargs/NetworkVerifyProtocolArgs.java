/*
 * Event carrying one protocol string, set once in the constructor and stored as given, null
 * included.
 */
package com.quabelia.common.event.eventargs;

public class NetworkVerifyProtocolArgs extends EventArgs {

	private final String protocol;

	public NetworkVerifyProtocolArgs(String protocol) {
		super();
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}
}
