/*
 * Empty subtype of EventArgs that the game status, login, logout, summary and table argument
 * classes extend.
 */
package com.quabelia.common.event.eventargs;

public class GameArgs extends EventArgs {
}
