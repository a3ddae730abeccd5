package com.quabelia.multinet.core;

/**
 * Stand-in for the online SDK's app-host call: the command name the project reads.
 */
public class MNAppHostCallInfo {
	private final String commandName;

	public MNAppHostCallInfo(String commandName) {
		this.commandName = commandName;
	}

	public String getCommandName() {
		return commandName;
	}
}
