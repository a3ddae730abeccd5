/*
 * Keeps the client's list of game rules in step with the server through the event bus. Login sends
 * a rules request; the rules reply replaces the list, posts RULES_CHANGED and then asks for
 * descriptions. The descriptions reply attaches a description to each known rule, sorts by
 * gameSetId and posts RULE_DESCRIPTIONS. A GameRules configuration change or a verified purchase
 * starts a new request, and logout empties the list. The find methods read that one shared list;
 * most of them skip rules that have no description yet.
 */
package com.quabelia.blackjack.matchmaking;

import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkGameRuleDescriptionData;
import com.quabelia.common.event.eventargs.NetworkMessageRequestGameRuleDescriptionsArgs;
import com.quabelia.common.event.eventargs.NetworkMessageRequestGameRulesArgs;
import com.quabelia.common.event.eventargs.NetworkOnConfigurationChangedArgs;
import com.quabelia.common.event.eventargs.NetworkOnGameRuleDescriptionsArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnGameRulesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.event.eventargs.OnGameRuleDescriptionsChangedArgs;
import com.quabelia.common.event.eventargs.OnGameRulesChangedArgs;
import com.quabelia.common.event.eventargs.OnPurchaseVerifiedArgs;
import com.quabelia.common.utils.PLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameRulesComponent {

	/**
	 * Created eagerly, so the subscriptions exist as soon as the class is loaded.
	 */
	private static final GameRulesComponent INSTANCE = new GameRulesComponent();

	private final List<GameRuleBean> gameRules = new ArrayList<GameRuleBean>();

	private GameRulesComponent() {
		subscribeToEvents();
	}

	public static GameRulesComponent getInstance() {
		return INSTANCE;
	}

	/**
	 * Handlers are named by string, so each string must match a public method name below or that
	 * event is never delivered.
	 */
	public void subscribeToEvents() {
		EventComponent.getInstance().subscribe (
				NetworkEvents.LOGGED_IN,
				this, "onLoggedIn");
		EventComponent.getInstance().subscribe (
				NetworkEvents.LOGGED_OUT,
				this, "onLoggedOut");
		EventComponent.getInstance().subscribe (
				NetworkEvents.GAME_RULES_ARRIVED, 
				this, "onGameRulesArrived");
		EventComponent.getInstance().subscribe(
				NetworkEvents.GAME_RULE_DESCRIPTIONS_ARRIVED, 
				this, "onGameRuleDescriptionsArrived");
		EventComponent.getInstance().subscribe (
				NetworkEvents.CONFIGURATION_CHANGED, 
				this, "onConfigurationChanged");
		EventComponent.getInstance().subscribe (
				GeneralEvents.PURCHASE_VERIFIED, 
				this, "onPurchaseVerified");
	}

	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe (this);
	}

	/* Handlers of events */

	public void onLoggedIn(NetworkOnLoggedInArgs args) {
		requestGameRules();
	}

	public void onLoggedOut(NetworkOnLoggedOutArgs args) {
		clear();
	}
	
	/**
	 * 
	 * onGameRulesArrived method receives the game rules event.
	 * After updating gameRules use updateDescriptions().
	 */
	public void onGameRulesArrived(NetworkOnGameRulesArrivedArgs nargs) {
		// update information about the available game rules
		this.gameRules.clear();
		// add skips null entries with a warning and rejects duplicate ids only when assertions are
		// enabled.
		for (GameRuleBean rule : nargs.getGameRules()) {
			add(rule);
		}
		
		// Listeners notified here see rules without descriptions, so findAllWithDescription and
		// findAllByType return empty lists until the descriptions reply arrives.
		EventComponent.getInstance().post(GeneralEvents.RULES_CHANGED, this, new OnGameRulesChangedArgs());
		updateDescriptions();
	}

	/**
	 * Requests the game rules again when the game rules configuration changed
	 */
	public void onConfigurationChanged(NetworkOnConfigurationChangedArgs nargs) {
		// Other configuration types are ignored; only the GameRules type triggers a new request.
		if (nargs.getConfigurations().getId() == NetworkEnums.NetworkConfigurationType.GameRules.getId()) {
			requestGameRules();
		}
	}
	
	/**
	 * 
	 * onGameRuleDescriptionsArrived method receives the game rule descriptions event.
	 * In response on this event we add description to gameRules from update data.
	 * After the handling of the event we trigger event with inform about that
	 * gameRule descriptions changed.
	 * 
	 */
	public void onGameRuleDescriptionsArrived(NetworkOnGameRuleDescriptionsArrivedArgs nargs) {
		for (NetworkGameRuleDescriptionData data : nargs.getGameRuleDescriptions()) {
			// Descriptions for ids not in the list are dropped.
			GameRuleBean rule = findByGameSetId(data.getGameSetId());
			if (rule != null) {
				// Replaces any earlier description object instead of merging into it.
				rule.setDescription(new GameRuleDescriptionBean(
						data.isCanPlay(), 
						data.getPlayerCount(),
						data.getMinBuyin()));
			}
		}
		sort();
		EventComponent.getInstance().post(GeneralEvents.RULE_DESCRIPTIONS, this,
				new OnGameRuleDescriptionsChangedArgs());
	}
	
	public void onPurchaseVerified(OnPurchaseVerifiedArgs pargs) {
		if (pargs.isStatus()) {
			// getInstance() is this same object.
			getInstance().updateDescriptions();
		}
	}

	private void requestGameRules() {
		MessagingComponent.getInstance().sendEvent(
				NetworkEvents.MESSAGE_REQUEST_GAME_RULES,
				new NetworkMessageRequestGameRulesArgs());
	}

	public void updateDescriptions() {
		MessagingComponent.getInstance().sendEvent(
				NetworkEvents.MESSAGE_REQUEST_GAME_RULE_DESCRIPTIONS,
				new NetworkMessageRequestGameRuleDescriptionsArgs());
	}
	
	/**
	 * @return list of all game rules or empty list if game rules aren't 
	 * received from the server yet
	 */
	public List<GameRuleBean> findAll() {
		// Returns the live list, not a copy, so callers see later clears and sorts.
		return gameRules;
	}

	public GameRuleBean findByGameSetId(int gameSetId) {
		GameRuleBean result = null;
		// There is no break, so the last rule with a matching id wins; the result is null when no
		// rule matches.
		for (GameRuleBean rule : gameRules) {
			if (rule.getGameSetId() == gameSetId) {
				result = rule;
			}
		}
		return result;
	}

	public List<GameRuleBean> findAllWithDescription() {
		List<GameRuleBean> result = new ArrayList<GameRuleBean>();
		for (GameRuleBean rule : gameRules) {
			if (rule.getDescription() != null) {
				result.add(rule);
			}
		}
		return result;
	}

	public List<GameRuleBean> findAllByType(GameRuleEnum type) {
		List<GameRuleBean> result = new ArrayList<GameRuleBean>();
		// None returns every rule that has a description.
		if (type == GameRuleEnum.None) {
			result.addAll(findAllWithDescription());
		} else {
			for (GameRuleBean rule : gameRules) {
				if (rule.getDescription() != null) {
					// A tournament rule must also have a description to be listed.
					if (rule.getTournament() != null) {
						if (type == GameRuleEnum.Tournament) {
							result.add(rule);
						}
					}
				}
			}
		}
		return result;
	}

	public boolean isGameRuleOfType(int gameSetId, GameRuleEnum type) {
		boolean result = false;
		GameRuleBean rule = findByGameSetId(gameSetId);
		// An unknown id logs a warning and gives false. None gives true for any known rule, even
		// one without a description, unlike findAllByType.
		if (rule == null) {
			PLog.w(getClass().getName() + ".isGameRuleOfType()", "gameRule is null");
		} else if (type == GameRuleEnum.None) {
			result = true;
		} else if (type == GameRuleEnum.Tournament) {
			if (rule.getTournament() != null) {
				result = true;
			} else
				result = false;
		}
		
		return result;
	}

	private void add(GameRuleBean gameRule) {
		if (gameRule == null) {
			PLog.w(getClass().getName()+".add()", "gameRule is null");
		} else {
			GameRuleBean rule = findByGameSetId(gameRule.getGameSetId());
			// Checked only when assertions are enabled; without them a duplicate is appended, and
			// findByGameSetId then returns the later entry.
			assert (rule == null): "GameRule with \""+ gameRule.getGameSetId()+"\" gameSetId already added";
			gameRules.add(gameRule);
			
		}
	}

	private void sort() {
		Collections.sort(gameRules);
	}

	private void clear() {
		gameRules.clear();
	}
}
