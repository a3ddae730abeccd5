/*
 * Connects the blackjack table's game events to the on-screen controllers: one dealer controller,
 * one panel of action buttons, one animation controller and three seat controllers, each bound to
 * a HUD and a pair of card and chip views. Events reach the handlers through EventComponent by
 * method name. Each handler finds the seat it affects in one of two ways: by mapping a table slot
 * through slotShift, so the local player always sits on HUD 0, or by matching a person id against
 * each seat's player id. A player id of -1 marks an empty seat, and person id 0 is the dealer.
 * clear() ends the table: it stops rotation, unsubscribes, clears every controller and drops the
 * activity reference.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.matchmaking.GameRuleDescriptionBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.ui.GameTableActivity;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.GameStartHandStatusArgs;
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
import com.quabelia.common.event.eventargs.LogicShowFakeWinnerArgs;
import com.quabelia.common.event.eventargs.LogicShowWinnerArgs;
import com.quabelia.common.event.eventargs.LogicSpectatorJoinedArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.LogicTableCardsChangedArgs;
import com.quabelia.common.event.eventargs.OnTimerStartArgs;
import com.quabelia.common.event.eventargs.OnTimerStopArgs;
import com.quabelia.common.event.eventargs.RebuyCompletedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;
import com.quabelia.common.event.eventargs.WaitEventArgs;
import com.quabelia.common.ui.gamescreen.Cards;
import com.quabelia.common.ui.gamescreen.Chips;
import com.quabelia.common.ui.gamescreen.GameHud;

public class GameTableLogic {
	/**
	 * Number of seats and HUDs; the slot arithmetic in getPlayerSlot and getPlayerSlotByIndex
	 * works modulo this value.
	 */
	public final static int MAX_HUDS = 3;

	private PlayerController[] playersController;
	private GameTableActivity gameTableActivity;
	/**
	 * Gates rotateCards; clear() sets it to false, so a torn-down table ignores rotation requests.
	 */
	private boolean rotate;
	/**
	 * Table slot of the local player, subtracted in getPlayerSlot so that slot lands on HUD 0; it
	 * stays 0 until the local player's slot changes.
	 */
	private int slotShift;
	private DealerController dealerController;
	private PanelController panelController;
	private AnimationController animationController;

	/**
	 * Minimum buy-in from the game rules; it stays 0 when the rules have no description.
	 */
	private double m_dMinBuyIn;

	public GameTableLogic(GameTableActivity gameTableActivity) {
		this.gameTableActivity = gameTableActivity;
		this.rotate = true;

		playersController = new PlayerController[MAX_HUDS];

		GameHud[] huds = gameTableActivity.getHuds();
		Cards[] cards = gameTableActivity.getCards();
		Chips[] chips = gameTableActivity.getChips();

		dealerController = new DealerController(this,
				gameTableActivity.getDealer());
		// Seat i takes HUD i and the card and chip views at 2i and 2i+1, so seat 2 uses views 4
		// and 5; only seat 0 is of the Main type.
		for (int i = 0; i < MAX_HUDS; i++) {
			playersController[i] = new PlayerController(this, i, huds[i],
					i == 0 ? PlayerController.PlayerType.Main : PlayerController.PlayerType.Standard, cards[i*2], chips[i*2],
					cards[i*2 + 1], chips[i*2 + 1]);
		}

		panelController = new PanelController(this,
				gameTableActivity.getButtonsPanel());

		animationController = new AnimationController(this,
				gameTableActivity.getAnimationCards());

		// Subscribing happens after every controller exists, because handlers dereference them as
		// soon as an event arrives. A former table's logic that was never cleared (logout) is
		// dropped first: observers are kept once per class, so this one would get no events.
		unsubscribeFromEvents();
		subscribeForEvents();
		// The join posts the in-game status before this screen exists, so it is applied here: a
		// spectator gets the sit buttons on the empty seats.
		onStatusChanged(new GameInGameStatusChangedArgs(GameComponent.getInstance().getInGameStatus()));
		
		TableBean table = GameComponent.getInstance().getTable();
		
		// With no table, the rules are looked up for game set id 0.
		int gameSetId = 0;
		if( table != null )
			gameSetId = table.getGameSetId();
		
		
		GameRuleDescriptionBean gameRuleDesc = GameRulesComponent.getInstance().findByGameSetId(gameSetId).getDescription();
		if(gameRuleDesc != null){
			m_dMinBuyIn = gameRuleDesc.getMinBuyin();
		}
		
		// The dealer is given the minimum buy-in, which is 0 when no rule description was found.
		dealerController.setBuyIn(m_dMinBuyIn);

	}

	/**
	 * Handlers are bound by the method name in each string, so renaming an on... method also means
	 * changing its string here.
	 */
	private void subscribeForEvents() {
		EventComponent.getInstance().subscribe(GameEvents.START_HAND_STATUS,
				this, "onStartHandStatus");
		EventComponent.getInstance().subscribe(GameEvents.STATUS_CHANGED, this,
				"onStatusChanged");
		EventComponent.getInstance().subscribe(UIEvents.REBUY_CANCELLED, this,
				"onRebuyCancelled");
		EventComponent.getInstance().subscribe(UIEvents.START_HAND_FINISHED,
				this, "onStartHandFinished");
		EventComponent.getInstance().subscribe(UIEvents.PLAYER_DO_TURN_FINISHED, this,
				"onPlayerDoTurnFinished");

		// LOGIC
		EventComponent.getInstance().subscribe(RebuyEvents.COMPLETED, this,
				"onRebuyCompleted");
		EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, this,
				"onRebuyNeeded");

		EventComponent.getInstance().subscribe(LogicEvents.BETTING_ROUND_CHANGED,
				this, "onBettingRoundChanged");
		EventComponent.getInstance().subscribe(
				LogicEvents.CURRENT_PLAYER_CHANGED, this,
				"onCurrentPlayerChanged");
		EventComponent.getInstance().subscribe(LogicEvents.END_HAND, this,
				"onEndHand");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_JOINED, this,
				"onPlayerJoined");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DO_TURN, this,
				"onPlayerDoTurn");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DID_TURN,
				this, "onPlayerDidTurn");
		EventComponent.getInstance().subscribe(
				LogicEvents.PLAYER_STATUS_CHANGED, this, "onPlayerStatusChanged");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_DID_REBUY,
				this, "onPlayerDidRebuy");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_LEFT, this,
				"onPlayerLeft");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_POT_CHANGED,
				this, "onPlayerPotChanged");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_SLOT_CHANGED,
				this, "onPlayerSlotChanged");
		EventComponent.getInstance().subscribe(LogicEvents.PLAYER_CARDS_CHANGED,
				this, "onPlayerCardsChanged");
		EventComponent.getInstance().subscribe(LogicEvents.RESET_STATE, this,
				"onResetState");
		EventComponent.getInstance().subscribe(LogicEvents.SHOW_FAKE_WINNER,
				this, "onShowFakeWinner");
		EventComponent.getInstance().subscribe(LogicEvents.SHOW_WINNER, this,
				"onShowWinner");
		EventComponent.getInstance().subscribe(LogicEvents.SPECTATOR_JOINED,
				this, "onSpectatorJoined");
		EventComponent.getInstance().subscribe(LogicEvents.START_HAND, this,
				"onStartHand");
		EventComponent.getInstance()
				.subscribe(LogicEvents.WINNER, this, "onWinner");

		EventComponent.getInstance().subscribe(GeneralEvents.TIMER_START, this,
				"onTimerStart");
		EventComponent.getInstance().subscribe(GeneralEvents.TIMER_STOP, this,
				"onTimerStop");
		EventComponent.getInstance().subscribe(GameEvents.CARDS_ROTATED, this,
				"onCardsRotated");

	}

	private void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	public void onPlayerJoined(LogicPlayerJoinedArgs args) {
		PlayerBean person = PersonsComponent.getInstance().findById(
				args.getPersonId());
		if (person != null) {
			// Person id 0 is the dealer; any other person goes to the HUD its slot maps to, which
			// leaves spectator mode and shows the person's data and pot.
			if (args.getPersonId() == 0) {
				dealerController.updateDealer(person.getPlayerData(), false);
			} else {
				PlayerController playerController = playersController[getPlayerSlot(person.getSlot())];
				playerController.spectatorMode(false);
				playerController.updatePlayerHud(args.getPersonId());
				playerController.updatePot(person.getPlayerData().getPot()
						.getMoney());

			}
		}

	}

	public void onSpectatorJoined(LogicSpectatorJoinedArgs args) {
		// Only the local person joining as a spectator switches the seats; other spectators change
		// nothing.
		if (PersonsComponent.getInstance().isLocal(args.getPersonId())) {
			for (PlayerController playerController : playersController) {
				playerController.spectatorMode(true);
			}
		}
	}

	public void onPlayerLeft(LogicPlayerLeftArgs args) {
		playersController[getPlayerSlot(args.getSlotId())].playerLeft();

	}

	public void onPlayerDoTurn(LogicPlayerDoTurnArgs args) {
		panelController.showButtons(args.getTurns());

	}

	public void onStatusChanged(GameInGameStatusChangedArgs args) {
		// The local in-game status is applied to all three seats at once.
		if (args.getInGameStatus() == GeneralEnums.InGameStatusEnum.SpectatorInGameStatus) {
			for (PlayerController playerController : playersController) {
				playerController.spectatorMode(true);
			}
		} else {
			for (PlayerController playerController : playersController) {
				playerController.spectatorMode(false);
			}
		}
	}

	public void onCurrentPlayerChanged(LogicCurrentPlayerChangedArgs args) {
		// The dealer (id 0) and a player without a slot (-1) have no seat HUD to mark, but the
		// buttons are still hidden whenever isCurrent is false.
		if (args.getPersonId() != 0 && args.getPlayerSlot() != -1) {
			playersController[getPlayerSlot(args.getPlayerSlot())]
					.currentActiveHudChanged(args.isCurrent(), false);
		}

		if (!args.isCurrent()) {
			panelController.showButtons(false);
		}

	}

	public void onPlayerSlotChanged(LogicPlayerSlotChangedArgs args) {
		// When the local player moves, slotShift is updated and every HUD is reseated before the
		// slots below are mapped, so prevSlot and currentSlot both use the new shift; for example,
		// a move to slot 2 maps slot 2 to HUD 0 and slot 0 to HUD 1.
		if (PersonsComponent.getInstance().getLocalId() == args.getPersonId()) {
			setPlayerSlot(args.getCurrentSlot());
			rotatePlayers();
		}
		
		if( args.getPrevSlot() != -1 ) {
			PlayerController preController = playersController[getPlayerSlot(args.getPrevSlot())]; 
			preController.playerLeft();
		}

		PlayerController controller = playersController[getPlayerSlot(args
				.getCurrentSlot())];
		controller.updatePlayerHud(args.getPersonId());

	}

	/**
	 * Records each seat's player id and empties all three HUDs. It then puts each recorded player
	 * back, with cards and pot, at the HUD its current slot maps to, so HUDs left unoccupied after
	 * the shift end up empty.
	 */
	private void rotatePlayers() {
		long[] revPlayersId = new long[MAX_HUDS];
		for(int i = 0; i < MAX_HUDS; i++){
			revPlayersId[i] = playersController[i].getPlayerId();
			playersController[i].playerLeft();
		}
		
		for(int i = 0; i < MAX_HUDS; i++){
			if( revPlayersId[i] != -1 ){
				PlayerBean person = PersonsComponent.getInstance().findById(
						revPlayersId[i]);
				playersController[getPlayerSlot(person.getSlot())]
						.updatePlayerHud(revPlayersId[i]);
				playersController[getPlayerSlot(person.getSlot())].setCardsSlot(
						person.getPlayerData(), false);
				playersController[getPlayerSlot(person.getSlot())].updatePot(
						person.getPlayerData().getPot().getMoney());
			}
		}
	}

	public void onPlayerStatusChanged(LogicPlayerStatusChangedArgs args) {
		PlayerBean person = PersonsComponent.getInstance().findById(
				args.getPersonId());
		// A player without a slot (-1) has no HUD to update.
		if (person.getSlot() != -1) {
			playersController[getPlayerSlot(person.getSlot())]
					.statusChanged(person.getPlayerData());
		}
		
	}

	public void onPlayerPotChanged(LogicPlayerPotChangedArgs args) {
		// Matches by person id instead of slot; break stops at the first match.
		for (PlayerController playerController : playersController) {
			if (playerController.getPlayerId() == args.getPersonId()) {
				playerController.updatePot(args.getPot());
				break;
			}
		}	
	}

	public void onResetState() {
		dealerController.resetState();
		for (PlayerController playerController : playersController) {
			playerController.resetState();
		}
		// Split mode is ended too, so it does not carry over past the reset.
		if( gameTableActivity.isLocalSplit()){
			gameTableActivity.setMainSplitMode(false);
		}
	}

	public void onTableCardsChanged(LogicTableCardsChangedArgs args) {
		System.out.println("****** onTableCardsChanged ******");

	}

	public void onPlayerCardsChanged(LogicPlayerCardsChangedArgs args) {
		PlayerBean person = PersonsComponent.getInstance().findById(
				args.getPersonId());
		if (person != null) {
			// Person id 0 is the dealer; isOnlyCombination is passed through unchanged to either
			// controller.
			if (args.getPersonId() == 0) {
				dealerController.updateDealer(person.getPlayerData(),
						args.isOnlyCombination());
			} else {
				playersController[getPlayerSlot(person.getSlot())]
						.setCardsSlot(person.getPlayerData(),
								args.isOnlyCombination());
			}
		}
	}

	public void onBettingRoundChanged(LogicBettingRoundChangedArgs args) {
		// The event's args are not read; the round comes from the current game state.
		LogicEnums.BettingRound betRound = GameComponent.getInstance().getLogic()
				.getState().getBettingRound();
		panelController.setBetRound( betRound );
		
	}

	public void onStartHand(LogicStartHandArgs args) {
		// A new hand clears the animation flag that onTimerStart checks before starting seat
		// timers.
		animationController.setAnimationInPogress(false);

		for (PlayerController playerController : playersController) {
			if (playerController.getPlayerId() != -1) {
				playerController.updateBlackJackAnimation();
			}
		}

	}

	public void onEndHand(LogicEndHandArgs args) {
		for (PlayerController playerController : playersController) {
			if (playerController.getPlayerId() != -1) {
				playerController.showWinner();
			}
		}
	}

	public void onTimerStart(OnTimerStartArgs args) {
		// The start-hand timer (id 0) belongs to no seat: the panel counts down to the next hand.
		if (args.getTimerType() == GeneralEnums.TimerTypeEnum.StartHandTimer) {
			panelController.showWinnerStatus();
		}
		// While cards animate, seat timers are not started; onCardsRotated later clears the flag
		// and restarts the current player's timer through updateTimer. getParams holds the person
		// id the timer belongs to.
		if (!animationController.isAnimationInPogress()) {
			for (PlayerController playerController : playersController) {
				if (playerController.getPlayerId() == args.getParams()) {
					playerController.startTimer(args.getTime(),
							args.getTimerType());
				}
			}
		}
	}

	public void onTimerStop(OnTimerStopArgs args) {
		for (PlayerController playerController : playersController) {
			// getParams is the person id; every HUD seating that id stops its timer.
			if (playerController.getPlayerId() == args.getParams()) {
				playerController.stopTimer();
			}
		}
	}
	
	public void onPlayerDidTurn(LogicPlayerDidTurnArgs args){
		 panelController.showButtons(false);
	}
	
	public void onWinner(){
		System.out.println("****** onPlayerDidTurn ******");
	}
	
	public void onCardsRotated(){
		animationController.setAnimationInPogress(false);
		updateTimer();
	}

	/**
	 * Whether a hand may start shows nothing of its own: the countdown to the next hand comes
	 * with the start-hand timer (onTimerStart).
	 */
	public void onStartHandStatus(GameStartHandStatusArgs args) {
	}

	/**
	 * Nothing at the table waits for the start of a hand to finish.
	 */
	public void onStartHandFinished(WaitEventArgs args) {
	}

	/**
	 * The rebuy dialog that follows starts the local player's timer on its HUD.
	 */
	public void onRebuyNeeded(RebuyNeededArgs args) {
	}

	/**
	 * Done or refused, the rebuy ends the local player's rebuy timer.
	 */
	public void onRebuyCompleted(RebuyCompletedArgs args) {
		// Stops the local player's rebuy timer through onTimerStop, which matches HUDs by the id
		// given as params.
		onTimerStop(new OnTimerStopArgs(GeneralEnums.TimerTypeEnum.RebuyTimer, PersonsComponent.getInstance().getLocalId()));
	}

	public void onRebuyCancelled(UIRebuyCancelledArgs args) {
		// Cancelling from the UI stops the same rebuy timer as a completed rebuy.
		onTimerStop(new OnTimerStopArgs(GeneralEnums.TimerTypeEnum.RebuyTimer, PersonsComponent.getInstance().getLocalId()));
	}

	public void onPlayerDidRebuy(LogicPlayerDidRebuyArgs args) {
		PlayerBean person = PersonsComponent.getInstance().findById(args.getPersonId());
		if (person != null) {
			// Reuses the pot path, with the amount read from the person's current data in
			// PersonsComponent.
			onPlayerPotChanged(new LogicPlayerPotChangedArgs(args.getPersonId(), person.getPlayerData().getPot().getMoney()));
		}
	}

	/**
	 * A shown winner's HUD is marked as winner; a hidden one's goes back to inactive.
	 */
	public void onShowWinner(LogicShowWinnerArgs args) {
		for (PlayerController playerController : playersController) {
			if (playerController.getPlayerId() == args.getPersonId()) {
				playerController.currentActiveHudChanged(false, args.isShow());
			}
		}
	}

	/**
	 * Handled the same way as onShowWinner: a matching HUD is marked as winner or set back to
	 * inactive.
	 */
	public void onShowFakeWinner(LogicShowFakeWinnerArgs args) {
		for (PlayerController playerController : playersController) {
			if (playerController.getPlayerId() == args.getPersonId()) {
				playerController.currentActiveHudChanged(false, args.isShow());
			}
		}
	}

	// Maps a table slot to a HUD index, so the local player's slot is always HUD 0.
	private int getPlayerSlot(int slot) {
		// Adding MAX_HUDS keeps the sum non-negative for slots and shifts 0 to 2; with slotShift
		// 1, slot 1 maps to 0, slot 2 to 1, and slot 0 to (0+3-1)%3 = 2.
		return (slot + MAX_HUDS - slotShift) % MAX_HUDS;
	}
	
	public GameTableActivity getGameTableActivity() {
		return gameTableActivity;
	}

	private void setPlayerSlot(int slot) {
		slotShift = slot;
	}

	public int getPlayerSlotByIndex(int index) {
		// Inverse of getPlayerSlot, from HUD index to table slot; with slotShift 1, HUD 2 gives
		// (1+2)%3 = 0, matching the example there.
		return ((slotShift + index) % MAX_HUDS);
	}

	public double getMinBuyIn(){
		return m_dMinBuyIn;
	}

	public AnimationController getAnimationController() {
		return animationController;
	}

	public void rotateCards() {
		if (rotate) {
			for (PlayerController playerController : playersController) {
				playerController.rotateCards();
			}
			dealerController.rotateCards();
		}
	}

	public void clear() {
		// Rotation is switched off first and events are unsubscribed next, so no handler runs on
		// the controllers being cleared. Nulling the activity turns HudController's guarded UI
		// updates into no-ops.
		rotate = false;
		unsubscribeFromEvents();
		dealerController.clear();

		for (PlayerController playerController : playersController) {
			playerController.clear();
		}

		panelController.clear();
		animationController.clear();
		gameTableActivity = null;

	}

	public void showChatMessage(boolean show, String msg, long personId) {
		for (PlayerController playerController : playersController) {
			// The message goes to each HUD whose player id matches; a person who is not seated
			// gets no bubble.
			if (playerController.getPlayerId() == personId) {
				playerController.showChatMessage(show, msg);
			}
		}
	}

	public PanelController getPanelController() {
		return panelController;
	}

	public void onPlayerDoTurnFinished(UIPlayerDoTurnFinishedArgs args) {
		// The stake of the finished turn becomes the panel's quick bet.
		panelController.setQuickBet(args.getStake());
	}

	/**
	 * Starts a PlayerTimer with time 0 on the HUD of the state's current player; onCardsRotated
	 * calls this to restart the timer that onTimerStart skipped during the animation.
	 */
	public void updateTimer() {
		long currentPlayerId = GameComponent.getInstance().getLogic()
				.getState().getCurrentPlayerId();

		for(PlayerController playerController : playersController){
			if (playerController.getPlayerId() == currentPlayerId) {
				playerController.startTimer(0, GeneralEnums.TimerTypeEnum.PlayerTimer);
			}
		}

		
	}
}
