/*
 * Shared constants for the game logic: a CRYPTED switch, a logout timer interval, and default or
 * sentinel values for ids, slots and stakes.
 */
package com.quabelia.blackjack.logic;

public interface GameConstants {
	boolean CRYPTED = true;
	int LOGOUT_TIMER_INTERVAL = 120;
	int DEFAULT_INT_VALUE = -1;
	double DEFAULT_DOUBLE_VALUE = 0.0;
	int DEFAULT_START_HAND_SLOT = -42;
	int DEFAULT_SLOT = -1;
	int DEFAULT_REBUY_SLOT = -2500;
	long DEFAULT_PERSON_ID = -1L;
	double DEFAULT_STAKE = 0d;
	int DEFAULT_TABLE_ID = -1;
	double DEFAULT_TURN_STAKE = -1d;
}
