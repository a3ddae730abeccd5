package com.quabelia.multinet;

/**
 * Stand-in for the online SDK's game parameters: only named in callbacks the project leaves empty.
 */
public class MNGameParams {
}
