package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.RebuyComponent;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerDataBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.logic.gameplay.player.Spectator;
import com.quabelia.blackjack.logic.gameplay.pots.PotBean;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.blackjack.network.synchronization.SynchronizationComponent;
import com.quabelia.blackjack.network.synchronization.SynchronizationHelper;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.ChangedBettingRound;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.LogicBettingRoundChangedArgs;
import com.quabelia.common.event.eventargs.LogicCurrentPlayerChangedArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.LogicPlayerCardsChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDidRebuyArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDidTurnArgs;
import com.quabelia.common.event.eventargs.LogicPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.LogicPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerLeftArgs;
import com.quabelia.common.event.eventargs.LogicPlayerPotChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerSlotChangedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerStatusChangedArgs;
import com.quabelia.common.event.eventargs.LogicShowWinnerArgs;
import com.quabelia.common.event.eventargs.LogicSpectatorJoinedArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.NetworkMessageDoTurnArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerDidRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerLeftArgs;
import com.quabelia.common.event.eventargs.NetworkOnSpectatorJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnSpectatorLeftArgs;
import com.quabelia.common.event.eventargs.NetworkServerEndHandArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerDidTurnArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerSlot;
import com.quabelia.common.event.eventargs.NetworkServerPlayerState;
import com.quabelia.common.event.eventargs.NetworkServerRebuyData;
import com.quabelia.common.event.eventargs.NetworkServerStartHandArgs;
import com.quabelia.common.event.eventargs.NetworkServerSyncDataArrivedArgs;
import com.quabelia.common.event.eventargs.OnMessageSummaryArgs;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;
import com.quabelia.common.event.eventargs.WinnerContext;
import com.quabelia.common.event.eventargs.WinnerContextCards;
import com.quabelia.common.utils.PLog;

import java.util.List;

/**
 * The logic of one joined table. It is the one consumer of the server's table messages: from them
 * it keeps the table state (PokerStateBean) and each player's data in PersonsComponent, and it
 * posts the LogicEvents the table screen and the components read. It also sends the local
 * player's chosen turn to the server. GameComponent creates one per table join, starts it, and
 * ends it when the table is left.
 */
public class BlackJackLogicController {
	private static final String TAG = "BlackJackLogicController";
	/**
	 * The dealer's hand is kept as the player with id 0; GameTableLogic draws that id on the
	 * dealer area instead of a player HUD. It never takes a seat.
	 */
	private static final long DEALER_ID = 0;

	private final PokerStateBean state = new PokerStateBean();
	/**
	 * Set for spectators at join (GameComponent.onTableJoined). Nothing in the tree says what the
	 * logic would wait for, so it is only kept.
	 */
	private boolean waitEnabled;

	/**
	 * Subscribes, begins the synchronization check, then releases the table messages that
	 * MatchMakingComponent held for the logic before this instance existed. Runs on the event
	 * thread (GameComponent.onTableJoined), so the held list is not added to while it is posted.
	 */
	public void startGame() {
		// Subscribing must come before postLogicEvents, or the held table messages would be posted
		// while this instance has no receivers.
		subscribeToEvents();
		SynchronizationComponent.getInstance().beginGame(new SynchronizationHelper(state));
		MatchMakingComponent.getInstance().postLogicEvents();
	}

	/**
	 * The state is kept: GameComponent builds the summary from getState().getTournament().
	 */
	public void endGame() {
		// Unsubscribing first means no late message changes the state after the game has ended.
		unsubscribeFromEvents();
		SynchronizationComponent.getInstance().endGame();
	}

	private void subscribeToEvents() {
		// Receivers are named by string, so these names must match the public methods below.
		// Renaming a method is not caught by the compiler.
		EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_JOINED_SELF, this, "onPlayerJoinedSelf");
		EventComponent.getInstance().subscribe(NetworkEvents.SERVER_SYNC_DATA_ARRIVED, this, "onSyncDataArrived");
		EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_JOINED, this, "onPlayerJoined");
		EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_LEFT, this, "onPlayerLeft");
		EventComponent.getInstance().subscribe(NetworkEvents.SERVER_START_HAND, this, "onStartHand");
		EventComponent.getInstance().subscribe(NetworkEvents.SERVER_PLAYER_DO_TURN, this, "onPlayerDoTurn");
		EventComponent.getInstance().subscribe(NetworkEvents.SERVER_PLAYER_DID_TURN, this, "onPlayerDidTurn");
		EventComponent.getInstance().subscribe(NetworkEvents.SERVER_END_HAND, this, "onEndHand");
		EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_DID_REBUY, this, "onPlayerDidRebuy");
		EventComponent.getInstance().subscribe(NetworkEvents.SPECTATOR_JOINED, this, "onSpectatorJoined");
		EventComponent.getInstance().subscribe(NetworkEvents.SPECTATOR_LEFT, this, "onSpectatorLeft");
		EventComponent.getInstance().subscribe(UIEvents.PLAYER_DO_TURN_FINISHED, this, "onPlayerDoTurnFinished");
	}

	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	// -------------------------------------------------------------------------------------------
	// Event receivers

	/**
	 * The table state sent to the player who just joined; read like a sync.
	 */
	public void onPlayerJoinedSelf(NetworkServerSyncDataArrivedArgs args) {
		onSyncDataArrived(args);
	}

	/**
	 * A sync carries the whole table, so seated players missing from it have left.
	 */
	public void onSyncDataArrived(NetworkServerSyncDataArrivedArgs args) {
		// This runs before the update, so a leaver's slot is freed before its new holder is seated
		// and before findBySlot resolves host and active slots. A null player list counts every
		// seated player as gone.
		for (PlayerBean player : PersonsComponent.getInstance().findAllPlayers()) {
			if (player.getSlot() != -1 && !contains(args.getPlayers(), player.getPersonId())) {
				playerLeft(player, NetworkEnums.PlayerDisconnectReason.NoReason);
			}
		}
		// A sync carries no dealer hand combination, so the dealer slot keeps the combination it
		// had.
		updateTable(args.getGameStage(), args.getTablePot(), args.getTableCards(), null);
		updatePlayers(args.getPlayers());
		// addSpectator ignores known ids, so a repeated sync posts no second SPECTATOR_JOINED.
		for (Long spectatorId : args.getSpectators()) {
			addSpectator(spectatorId);
		}
		// Host and current are resolved through findBySlot, so they must come after the players
		// are seated.
		updateHost(args.getHost());
		// With false, the active player's timer restarts only if the current player changed.
		updateCurrent(args.getActive(), args.getTurns(), false);
	}

	/**
	 * Another player sits down, or (with the player list) the joining player gets the table.
	 */
	public void onPlayerJoined(NetworkOnPlayerJoinedArgs args) {
		if (args.isYouJoined()) {
			updateTable(args.getGamestage(), null, null, null);
			updatePlayers(args.getPlayers());
		} else if (args.getJoinedPlayer() != null) {
			updatePlayer(args.getJoinedPlayer());
		}
		updateHost(args.getHost());
		if (args.isYouJoined()) {
			// No turns are passed, so a joining player is never shown the turn panel from this
			// message.
			updateCurrent(args.getActive(), null, false);
		}
	}

	public void onPlayerLeft(NetworkOnPlayerLeftArgs args) {
		PlayerBean player = PersonsComponent.getInstance().findById(args.getPlayerId());
		if (player != null) {
			// A place is sent only when a tournament player is out; it goes to the summary.
			if (args.getPlace() > 0) {
				state.getTournament().add(new TournamentPlaceBean(player, args.getPlace(), args.getPrize()));
			}
			playerLeft(player, args.getReason());
		}
		// The host is updated even when the leaver was not known here.
		updateHost(args.getHost());
	}

	/**
	 * Clears last hand's cards, then posts reset and start before the new hand's state.
	 */
	public void onStartHand(NetworkServerStartHandArgs args) {
		// Slots are already empty here, so updatePlayer compares each new hand with an empty one.
		for (PlayerBean player : PersonsComponent.getInstance().findAllPlayers()) {
			player.getPlayerData().getSlot(0).resetState();
			player.getPlayerData().getSlot(1).resetState();
		}
		// New objects replace the old ones. Anything still holding last hand's cards or pot keeps
		// those values.
		state.setTableCards(new CardSetBean());
		state.setTablePot(new TablePot());
		// A negative count is treated as 0 before this hand is counted: -1 becomes 1, and 4
		// becomes 5.
		state.setHandsPlayed(Math.max(state.getHandsPlayed(), 0) + 1);
		// If these were posted after the updates below, listeners would clear the cards and
		// statuses those updates just reported.
		post(LogicEvents.RESET_STATE, null);
		post(LogicEvents.START_HAND, new LogicStartHandArgs());

		updateTable(args.getGamestage(), null, null, null);
		updatePlayers(args.getPlayers());
		updateHost(args.getHost());
		// With true, every turn offer restarts the timer, even when the same player stays current.
		updateCurrent(args.getActive(), args.getTurns(), true);
	}

	/**
	 * A turn is offered to the player in the active slot; the choices reach the panel only when
	 * that player is the local one.
	 */
	public void onPlayerDoTurn(NetworkServerPlayerDoTurnArgs args) {
		// The round change goes first, so BETTING_ROUND_CHANGED precedes the card and pot updates
		// of the new stage.
		updateRound(args.getChangedBettingRound());
		updatePlayers(args.getPlayers());
		updateHost(args.getHost());
		updateCurrent(args.getActive(), args.getTurns(), true);
	}

	/**
	 * A turn was made: each listed player's last move is reported, then the new state.
	 */
	public void onPlayerDidTurn(NetworkServerPlayerDidTurnArgs args) {
		// Moves are reported before the state update, so listeners see each move before the cards
		// and pot it caused. A missing move or None means the player did not move.
		for (NetworkServerPlayerState player : args.getPlayers()) {
			LogicEnums.TurnType move = player.getLastPlayerMoveName();
			if (move != null && move != LogicEnums.TurnType.None) {
				post(LogicEvents.PLAYER_DID_TURN, new LogicPlayerDidTurnArgs(player.getPlayerId(), move,
						player.getLastPlayerMoveAmount()));
			}
		}
		updateRound(args.getChangedBettingRound());
		updateTable(args.getGameStage(), null, null, null);
		updatePlayers(args.getPlayers());
		updateHost(args.getHost());
		// No turns are passed, so this message never shows the panel.
		updateCurrent(args.getActive(), null, false);
	}

	/**
	 * The slots' results come with the players; winners get their pots shown and summarised in
	 * the chat. Rebuy limits in the message mean the local player must rebuy.
	 */
	public void onEndHand(NetworkServerEndHandArgs args) {
		// State is applied before the winners, so the final cards are drawn when SHOW_WINNER
		// arrives.
		updateTable(args.getGameStage(), args.getTablePots(), args.getTableCards(), null);
		updatePlayers(args.getPlayers());
		updateHost(args.getHost());
		updateCurrent(args.getActive(), null, false);

		boolean winner = false;
		// Using |= rather than || keeps calling showWinner for every player, so each winner's pots
		// are shown, not only the first.
		for (NetworkServerPlayerState player : args.getPlayers()) {
			winner |= showWinner(player);
		}
		if (winner) {
			// Only one WINNER is posted per hand, however many players won.
			post(LogicEvents.WINNER, null);
		}
		post(LogicEvents.END_HAND, new LogicEndHandArgs());

		NetworkServerRebuyData rebuy = args.getRebuy();
		if (rebuy != null) {
			RebuyComponent.getInstance().needRebuy(rebuy.getMin(), rebuy.getMax(), rebuy.getDefaultRebuy());
		}
	}

	public void onPlayerDidRebuy(NetworkOnPlayerDidRebuyArgs args) {
		PlayerBean player = PersonsComponent.getInstance().findById(args.getPlayerId());
		if (player != null) {
			PotBean pot = player.getPlayerData().getPot();
			// This changes only the local copy. The next player state from the server overwrites
			// the pot with its own amount.
			pot.setMoney(pot.getMoney() + args.getRebuy());
			post(LogicEvents.PLAYER_DID_REBUY, new LogicPlayerDidRebuyArgs(player.getPersonId()));
			post(LogicEvents.PLAYER_POT_CHANGED, new LogicPlayerPotChangedArgs(player.getPersonId(), pot.getMoney()));
		}
	}

	public void onSpectatorJoined(NetworkOnSpectatorJoinedArgs args) {
		addSpectator(args.getSpectatorId());
	}

	/**
	 * Nothing reads a spectator leaving, so it is only dropped from the persons.
	 */
	public void onSpectatorLeft(NetworkOnSpectatorLeftArgs args) {
		Spectator spectator = PersonsComponent.getInstance().findSpectatorById(args.getSpectatorId());
		if (spectator != null) {
			PersonsComponent.getInstance().removePerson(spectator);
		}
	}

	/**
	 * The local player's choice from the bet dialog or the button panel goes to the server.
	 */
	public void onPlayerDoTurnFinished(UIPlayerDoTurnFinishedArgs args) {
		PLog.d(TAG, "do turn " + args.getTurn() + " " + args.getStake());
		MessagingComponent.getInstance().sendEvent(NetworkEvents.MESSAGE_DO_TURN,
				new NetworkMessageDoTurnArgs(args.getStake(), args.getTurn()));
	}

	// -------------------------------------------------------------------------------------------
	// Methods

	private void updatePlayers(List<NetworkServerPlayerState> players) {
		// A null list leaves every player as it was.
		if (players != null) {
			for (NetworkServerPlayerState player : players) {
				updatePlayer(player);
			}
		}
	}

	/**
	 * Copies one player's state into PersonsComponent, adding the player when new. Events go out
	 * only for seated players (the HUD is found by slot) and the dealer, and only for what changed.
	 */
	private void updatePlayer(NetworkServerPlayerState playerState) {
		long id = playerState.getPlayerId();
		// The dealer is looked up through findDealer, which creates it on first use.
		PlayerBean player = (id == DEALER_ID) ? findDealer() : PersonsComponent.getInstance().findById(id);
		if (player == null) {
			// AI players (negative ids) are named from the table's seed (GameComponent sets it at
			// join), users from the room; the server's name is the fallback.
			PersonBean person = PersonsComponent.getPersonById(id);
			String name = person != null ? person.getName() : (playerState.getPlayerName() != null ? playerState.getPlayerName() : "");
			player = new PlayerBean(id, name);
			if (person != null) {
				player.setAvatar(person.getAvatar());
			}
			PersonsComponent.getInstance().addPerson(player);
		}

		// Old values are read before the new state is copied in. Each event below fires only when
		// its snapshot differs.
		PlayerDataBean data = player.getPlayerData();
		String slots = slotsKey(data);
		LogicEnums.PlayerStatus status = data.getStatus();
		LogicEnums.TurnType lastMove = data.getLastMove();
		double pot = data.getPot().getMoney();

		data.setStatus(playerState.getStatus());
		// A missing move keeps the previous one, so a status-only update does not clear it.
		if (playerState.getLastPlayerMoveName() != null) {
			data.setLastMove(playerState.getLastPlayerMoveName());
		}
		data.getPot().setMoney(playerState.getPot());
		// Both slots are emptied first, so a slot missing from the message shows no old cards.
		data.getSlot(0).resetState();
		data.getSlot(1).resetState();
		List<NetworkServerPlayerSlot> cardSlots = playerState.getCardSlot();
		for (int i = 0; i < cardSlots.size(); i++) {
			NetworkServerPlayerSlot from = cardSlots.get(i);
			// Slot ids are 0 (main hand) and 1 (split hand); without one, the list order is used.
			int index = (from.getSlotId() == 0 || from.getSlotId() == 1) ? from.getSlotId() : i;
			// An entry without id 0 or 1 at position 2 or later is dropped. Two entries with the
			// same id both land in that slot: their cards are added together, and the later
			// entry's bet, points and state win.
			if (index > 1) {
				continue;
			}
			PlayerSlotBean slot = data.getSlot(index);
			slot.getCardSet().addCardSet(from.getCardSet());
			// A negative bet is stored as 0, so -5 becomes 0.
			slot.getBet().setMoney(Math.max(from.getSlotBet(), 0));
			slot.setSlotPoints(from.getPoints());
			slot.setHandCombination(from.getHandCombination());
			slot.setSlotState(from.getSlotState());
		}

		// The dealer has no seat, so only its cards are reported, every time and without
		// comparing.
		if (id == DEALER_ID) {
			post(LogicEvents.PLAYER_CARDS_CHANGED, new LogicPlayerCardsChangedArgs(id, false));
			return;
		}

		int prevSlot = player.getSlot();
		// A slot of -1 in the message never unseats a player here. Unseating goes through
		// playerLeft.
		if (playerState.getSlot() != -1 && playerState.getSlot() != prevSlot) {
			player.setSlot(playerState.getSlot());
			post(LogicEvents.PLAYER_SLOT_CHANGED, new LogicPlayerSlotChangedArgs(id, prevSlot, playerState.getSlot()));
			if (prevSlot == -1) {
				// Someone who sits down no longer watches.
				Spectator spectator = PersonsComponent.getInstance().findSpectatorById(id);
				if (spectator != null) {
					PersonsComponent.getInstance().removePerson(spectator);
				}
				post(LogicEvents.PLAYER_JOINED, new LogicPlayerJoinedArgs(id));
				if (player instanceof LocalPlayer) {
					// A spectator who took a seat now plays.
					GameComponent.getInstance().changeInGameStatus(GeneralEnums.InGameStatusEnum.NormalInGameStatus);
				}
			}
		}
		// Players without a seat still have their state stored above, but they get no HUD events.
		if (player.getSlot() == -1) {
			return;
		}
		if (!slots.equals(slotsKey(data))) {
			// false: the whole hand is drawn, with its points and result.
			post(LogicEvents.PLAYER_CARDS_CHANGED, new LogicPlayerCardsChangedArgs(id, false));
		}
		if (status != data.getStatus() || lastMove != data.getLastMove()) {
			post(LogicEvents.PLAYER_STATUS_CHANGED, new LogicPlayerStatusChangedArgs(id));
		}
		if (pot != data.getPot().getMoney()) {
			post(LogicEvents.PLAYER_POT_CHANGED, new LogicPlayerPotChangedArgs(id, data.getPot().getMoney()));
		}
	}

	/**
	 * What the HUD draws of both hands: card count, result, combination and bet.
	 */
	private static String slotsKey(PlayerDataBean data) {
		// Points are not part of the key, so a change of points alone posts no
		// PLAYER_CARDS_CHANGED. A slot with 2 cards and a bet of 10.0 adds "2", its state, its
		// combination, "10.0" and ";".
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			PlayerSlotBean slot = data.getSlot(i);
			key.append(slot.getCardSet().count()).append(slot.getSlotState()).append(slot.getHandCombination())
					.append(slot.getBet().getMoney()).append(';');
		}
		return key.toString();
	}

	/**
	 * The local player keeps its person and becomes a spectator; others are dropped.
	 */
	private void playerLeft(PlayerBean player, NetworkEnums.PlayerDisconnectReason reason) {
		// The slot is read first because the PLAYER_LEFT event needs the seat the player held.
		int slot = player.getSlot();
		if (player instanceof LocalPlayer) {
			player.reset();
		} else {
			PersonsComponent.getInstance().removePerson(player);
		}
		// A player who leaves without a seat posts no PLAYER_LEFT.
		if (slot != -1) {
			post(LogicEvents.PLAYER_LEFT, new LogicPlayerLeftArgs(player.getPersonId(), slot, reason));
		}
		if (player instanceof LocalPlayer) {
			GameComponent.getInstance().changeInGameStatus(GeneralEnums.InGameStatusEnum.SpectatorInGameStatus);
		}
	}

	private void addSpectator(long id) {
		// A known spectator id is ignored, so repeated join or sync messages add it once and post
		// once.
		if (PersonsComponent.getInstance().findSpectatorById(id) == null) {
			PersonBean person = PersonsComponent.getPersonById(id);
			PersonsComponent.getInstance().addPerson(new Spectator(id, person != null ? person.getName() : ""));
			post(LogicEvents.SPECTATOR_JOINED, new LogicSpectatorJoinedArgs(id));
		}
	}

	private void updateRound(ChangedBettingRound round) {
		// A message without a round change leaves the table as it is. Only this path passes a
		// dealer hand combination.
		if (round != null) {
			updateTable(round.getGamestage(), round.getTablePots(), round.getTableCards(), round.getHandCombination());
		}
	}

	/**
	 * The game stage is the betting round's id (-1: not sent). Table cards are the dealer's hand.
	 */
	private void updateTable(int gameStage, TablePot pot, CardSetBean cards, LogicEnums.HandCombination dealerHand) {
		LogicEnums.BettingRound round = LogicEnums.BettingRound.getById(gameStage);
		// getById is called even for -1, but only a stage of 0 or more is applied. An unchanged
		// round posts nothing.
		if (gameStage >= 0 && round != state.getBettingRound()) {
			state.setBettingRound(round);
			post(LogicEvents.BETTING_ROUND_CHANGED, new LogicBettingRoundChangedArgs());
		}
		if (pot != null) {
			state.setTablePot(pot);
		}
		if (cards != null) {
			state.setTableCards(cards);
			// The dealer's slot 0 is replaced, not added to, because the table cards are the whole
			// dealer hand.
			PlayerSlotBean slot = findDealer().getPlayerData().getSlot(0);
			slot.getCardSet().clear();
			slot.getCardSet().addCardSet(cards);
			if (dealerHand != null) {
				slot.setHandCombination(dealerHand);
			}
			post(LogicEvents.PLAYER_CARDS_CHANGED, new LogicPlayerCardsChangedArgs(DEALER_ID, false));
		}
	}

	private void updateHost(int hostSlot) {
		// A negative slot, or a slot with nobody in it, keeps the previous host id.
		PlayerBean host = (hostSlot >= 0) ? PersonsComponent.getInstance().findBySlot(hostSlot) : null;
		if (host != null) {
			state.setHostId(host.getPersonId());
		}
	}

	/**
	 * The player in the active slot (-1: none) becomes current; the one before is told first, which
	 * also hides the panel. An offered turn marks the player current again (its timer restarts),
	 * and its choices go to the panel when the player is local.
	 */
	private void updateCurrent(int activeSlot, List<TurnPropertiesBean> turns, boolean offered) {
		PlayerBean current = (activeSlot >= 0) ? PersonsComponent.getInstance().findBySlot(activeSlot) : null;
		long currentId = (current == null) ? -1 : current.getPersonId();
		// -1 stands for no current player, so losing the active slot also counts as a change.
		boolean changed = currentId != state.getCurrentPlayerId();
		if (changed) {
			PlayerBean previous = PersonsComponent.getInstance().findById(state.getCurrentPlayerId());
			// The previous player is told only while still seated.
			if (previous != null && previous.getSlot() != -1) {
				post(LogicEvents.CURRENT_PLAYER_CHANGED,
						new LogicCurrentPlayerChangedArgs(previous.getPersonId(), previous.getSlot(), false));
			}
			state.setPrevCurrentPlayerId(state.getCurrentPlayerId());
			state.setCurrentPlayerId(currentId);
		}
		// With no current player, the old one has been released and nothing else is posted.
		if (current == null) {
			return;
		}
		if (changed || offered) {
			post(LogicEvents.CURRENT_PLAYER_CHANGED, new LogicCurrentPlayerChangedArgs(currentId, activeSlot, true));
		}
		// Choices go out only for the local player and only when there are some. An empty list
		// shows no panel.
		if (turns != null && !turns.isEmpty() && current instanceof LocalPlayer) {
			post(LogicEvents.PLAYER_DO_TURN, new LogicPlayerDoTurnArgs(turns));
		}
	}

	/**
	 * A player with a won slot or a winner context won. The context's pots are shown and each is
	 * summarised in the chat.
	 */
	private boolean showWinner(NetworkServerPlayerState player) {
		boolean won = false;
		// Using |= counts every slot, so a win in either hand is found.
		for (NetworkServerPlayerSlot slot : player.getCardSlot()) {
			won |= slot.getSlotState() == LogicEnums.SlotState.SlotHasWon;
		}
		WinnerContext context = player.getWinnerContext();
		// Without pots, the player counts as a winner only through a won slot, and nothing is
		// shown.
		if (context == null || context.getPots().isEmpty()) {
			return won;
		}
		WinnerContextCards contextCards = context.getContextCards();
		// Missing context cards become empty sets. The player's own combination is used only when
		// the context has no cards object.
		CardSetBean cards = (contextCards != null && contextCards.getCards() != null) ? contextCards.getCards() : new CardSetBean();
		CardSetBean kickers = (contextCards != null && contextCards.getKickers() != null) ? contextCards.getKickers() : new CardSetBean();
		LogicEnums.HandCombination combination = (contextCards != null) ? contextCards.getHandCombination() : player.getHandCombination();
		TablePot pots = new TablePot();
		// Each pot gets its own chat summary line, while SHOW_WINNER is one event for all of them.
		for (PotBean pot : context.getPots()) {
			pots.setMoney(pot.getMoney(), pot.getPotType());
			post(GeneralEvents.MESSAGE_SUMMARY, new OnMessageSummaryArgs(player.getPlayerId(), pot.getMoney(),
					pot.getPotType(), combination, kickers, cards, false));
		}
		post(LogicEvents.SHOW_WINNER, new LogicShowWinnerArgs(player.getPlayerId(), pots, cards, kickers, combination,
				false, true));
		// This is true whenever pots were shown, even if no slot was marked won.
		return true;
	}

	private PlayerBean findDealer() {
		// The dealer is created lazily, so the first message that touches it adds it to the
		// persons.
		PlayerBean dealer = PersonsComponent.getInstance().findById(DEALER_ID);
		if (dealer == null) {
			dealer = new PlayerBean(DEALER_ID, "Dealer");
			PersonsComponent.getInstance().addPerson(dealer);
		}
		return dealer;
	}

	private static boolean contains(List<NetworkServerPlayerState> players, long id) {
		// A null list contains nobody.
		if (players != null) {
			for (NetworkServerPlayerState player : players) {
				if (player.getPlayerId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	private void post(EventIdBean event, EventArgs args) {
		// Every event is posted with this controller as its sender.
		EventComponent.getInstance().post(event, this, args);
	}

	// -------------------------------------------------------------------------------------------
	// Properties

	public PokerStateBean getState() {
		return state;
	}

	public void setWaitEnabled(boolean waitEnabled) {
		this.waitEnabled = waitEnabled;
	}
}
