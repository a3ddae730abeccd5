/*
 * Empty class that extends neither EventArgs nor GameArgs, so it cannot be passed where either
 * type is expected.
 */
package com.quabelia.common.event.eventargs;

public class GameEventArgs {
}
