/*
 * A game summary screen that takes all its behaviour from CommonGameSummaryActivity unchanged.
 */
package com.quabelia.blackjack.ui;

import com.quabelia.common.ui.CommonGameSummaryActivity;

public class GameSummaryActivity extends CommonGameSummaryActivity {

}
