package com.quabelia.multinet.core;

/**
 * Stand-in for the online SDK's current game results: only named in callbacks the project leaves empty.
 */
public class MNCurrGameResults {
}
