/*
 * Blackjack table-join screen, with all behaviour inherited from CommonTableJoinActivity.
 */
package com.quabelia.blackjack.ui;

import com.quabelia.common.ui.CommonTableJoinActivity;

public class TableJoinActivity extends CommonTableJoinActivity {
	
}
