/*
 * One-method callback that hands a MatchParametersBean to its implementer.
 */
package com.quabelia.blackjack.utils;

import com.quabelia.blackjack.matchmaking.MatchParametersBean;

public interface IProceedable {
	void proceedWithRuleSelected(MatchParametersBean parameters);
}
