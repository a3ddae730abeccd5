package com.quabelia.multinet;

/**
 * Stand-in for the online SDK's error report: the field the project reads.
 */
public class MNErrorInfo {
	public int actionCode;
}
