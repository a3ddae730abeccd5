package com.quabelia.multinet.core;

/**
 * Stand-in for the online SDK's game result: only named in callbacks the project leaves empty.
 */
public class MNGameResult {
}
