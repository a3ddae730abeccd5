/*
 * Blackjack login screen whose behaviour comes entirely from CommonLoginActivity.
 */
package com.quabelia.blackjack.ui;

import com.quabelia.common.ui.CommonLoginActivity;

public class LoginActivity extends CommonLoginActivity {
	
}
