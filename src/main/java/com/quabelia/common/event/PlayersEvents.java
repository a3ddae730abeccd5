/*
 * Holds two shared event ids for player state, one for bankroll changes and one for VIP changes.
 */
package com.quabelia.common.event;

public interface PlayersEvents {
    static final EventIdBean BANKROLL_CHANGED                           = new EventIdBean("playerBankrollChanged");
    static final EventIdBean VIP_CHANGED                                = new EventIdBean("playerVipChanged");
}
