/*
 * Blackjack lobby screen whose behaviour comes entirely from CommonLobbyActivity.
 */
package com.quabelia.blackjack.ui;

import com.quabelia.common.ui.CommonLobbyActivity;

public class LobbyActivity extends CommonLobbyActivity {
	
}
