/*
 * Prepares the app's shared singletons in one pass. init first hands the Android context to the
 * screen and settings helpers, then calls getInstance on each component only to create it up
 * front. The calls run in the listed order. Creating UIController here is also what subscribes it
 * to its events.
 */
package com.quabelia.blackjack.utils;

import android.content.Context;

import com.quabelia.blackjack.infrastructure.purchasing.PurchaseComponent;
import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.NotificationComponent;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.RebuyComponent;
import com.quabelia.blackjack.logic.SocialPersonsComponent;
import com.quabelia.blackjack.logic.TablesComponent;
import com.quabelia.blackjack.logic.TimerComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.persons.ProfilesComponent;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.network.NetworkInfoComponent;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.blackjack.ui.utils.ScreenResolutions;
import com.quabelia.blackjack.uilocal.UIController;

public final class ComponentsManager {

	/**
	 * Created lazily on the first getInstance, with no locking.
	 */
	private static ComponentsManager instance = null;

	private ComponentsManager() {

	}

	public static ComponentsManager getInstance() {
		if (instance == null) {
			instance = new ComponentsManager();
		}
		return instance;
	}

	public void init(Context context) {
		// Init of Contexts required to initialize before components -->
		ScreenResolutions.setContext(context);
		SettingsController.setContext(context);
		// Init of Contexts required to initialize before components <--+

		/* ================= Components init ================= */
		SocialPersonsComponent.getInstance();
		PersonsComponent.getInstance();
		GameComponent.getInstance();
		RebuyComponent.getInstance();
		MatchMakingComponent.getInstance();
		GameRulesComponent.getInstance();
		TablesComponent.getInstance();
		NetworkInfoComponent.getInstance();
		ProfilesComponent.getInstance();
		TimerComponent.getInstance();
		// Constructing UIController subscribes it to the event bus.
		UIController.getInstance();
		PurchaseComponent.getInstance();
		NotificationComponent.getInstance();
		ChatComponent.getInstance();
	}

}
