/*
 * Inherits all of GameHud's behaviour, adding no fields or methods.
 */
package com.quabelia.common.ui.gamescreen;

public class MainGameHud extends GameHud {

	public MainGameHud() {
		super();
	}
}
