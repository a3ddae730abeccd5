/*
 * Bridges the event bus and one screen delegate. Creating the singleton subscribes handlers for
 * rebuy cancel, table left, in-game status and chat events, and each handler forwards to the
 * delegate, filtering some cases first. Game code also calls the public methods directly, and most
 * of them just forward. onPlayerDidTurn goes the other way and posts the player's turn and stake
 * as an event. Every forward is skipped while no delegate is set, so calls made before setDelegate
 * are dropped, not queued.
 */
package com.quabelia.blackjack.uilocal;

import com.quabelia.blackjack.logic.ChatComponent;
import com.quabelia.blackjack.logic.ChatMessageBean;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.GameTableLeftArgs;
import com.quabelia.common.event.eventargs.OnMessageReceivedArgs;
import com.quabelia.common.event.eventargs.OnMessageSendedArgs;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;

//This class transports events of logic and visual components
public final class UIController {

	/**
	 * Eagerly built, so the constructor's subscriptions start when this class is first loaded.
	 */
	private static final UIController INSTANCE = new UIController();
	private LogicEventsHandlerProtocol delegate;

	public static UIController getInstance() {
		return INSTANCE;
	}

	private UIController() {
		subscribeToEvents();
	}

	/**
	 * Each handler is named by a string, so renaming one of the methods below means changing its
	 * string here to match.
	 */
	public void subscribeToEvents() {

		EventComponent.getInstance().subscribe(UIEvents.REBUY_CANCELLED, this,
				"onRebuyCancelled");
		EventComponent.getInstance().subscribe(GameEvents.TABLE_LEFT, this,
				"onTableLeft");
		EventComponent.getInstance().subscribe(GameEvents.STATUS_CHANGED, this,
				"onInGameStatusChanged");
		EventComponent.getInstance().subscribe(GeneralEvents.MESSAGE_SENDED,
				this, "onMessageSended");
		EventComponent.getInstance().subscribe(GeneralEvents.MESSAGE_RECEIVED,
				this, "onMessageReceived");
	}

	/**
	 * Drops every subscription registered for this object.
	 */
	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	/**
	 * Wraps the turn and stake into one argument object and posts it with this controller as
	 * sender.
	 */
	public void onPlayerDidTurn(LogicEnums.TurnType aTurn, double stake) {
		UIPlayerDoTurnFinishedArgs parameters = new UIPlayerDoTurnFinishedArgs(
				stake, aTurn);
		EventComponent.getInstance().post(UIEvents.PLAYER_DO_TURN_FINISHED,
				this, parameters);
	}

	public void changeTurnButtonsVisibility() {

	}

	public void onRebuyCancelled(UIRebuyCancelledArgs largs) {
		if (delegate != null)
			delegate.onRebuyCancelled(largs.isFromRebuy());
	}

	/**
	 * A table left while rejoining does not open the summary.
	 */
	public void onTableLeft(GameTableLeftArgs largs) {

		if (!(GameComponent.getInstance().isRejoiningTable())) {

			if (delegate != null)
				delegate.goToSummary();

		}
	}

	public void showPlayerInfo(int initSlot, boolean show) {
		if (delegate != null)
			delegate.showPlayerInfo(initSlot, show);
	}

	public void doExit() {
		if (delegate != null)
			delegate.doExit();
	}

	public void showBuyin(int initSlot) {
		if (delegate != null)
			delegate.showBuyin(initSlot, true);
	}

	public void hideHelp() {
		if (delegate != null)
			delegate.updateHelpButtons(false);
	}

	public void enableButtons(boolean enable) {
		if (delegate != null)
			delegate.enableButtons(enable);
	}

	public void onInGameStatusChanged(GameInGameStatusChangedArgs largs) {
		// Only the spectator status asks the delegate to check a rebuy; any other status is
		// ignored.
		if (largs.getInGameStatus() == GeneralEnums.InGameStatusEnum.SpectatorInGameStatus) {
			if (this.delegate != null)
				this.delegate.checkCanRebuy();

		}
	}

	/**
	 * The argument is unused; the text comes from whatever message ChatComponent holds as latest
	 * when the event arrives. It is shown only if the sender resolves to a known player whose slot
	 * is not -1 and a delegate is set.
	 */
	public void onMessageSended(OnMessageSendedArgs args) {

		ChatMessageBean message = ChatComponent.getInstance().getLatest();

		if (message.getSender() != null) {
			PlayerBean p = PersonsComponent.getInstance().findById(
					message.getSender().getPersonId());

			if (p != null) {
				if (p.getSlot() != -1 && delegate != null) {
					this.delegate.showChatMessage(true, message.getText(),
							p.getPersonId());
				}
			}
		}
	}

	/**
	 * Shows the message with show true, the same as for sent messages.
	 */
	public void onMessageReceived(OnMessageReceivedArgs args) {

		ChatMessageBean message = ChatComponent.getInstance().getLatest();

		if (message.getSender() != null) {
			PlayerBean p = PersonsComponent.getInstance().findById(
					message.getSender().getPersonId());
			if (p != null) {
				if (p.getSlot() != -1 && delegate != null) {
					this.delegate.showChatMessage(true, message.getText(),
							p.getPersonId());
				}
			}
		}
	}

	public void viewSubdialog() {
		if (this.delegate != null)
			this.delegate.viewSubdialog();
	}

	/**
	 * Passing null turns every forward into a no-op.
	 */
	public void setDelegate(LogicEventsHandlerProtocol delegate) {
		this.delegate = delegate;
	}

	public void simulateFold() {
		if (delegate != null)
			delegate.simulateFold();
	}

	public void tryToBuyinToSlot(int slot, double money) {
		if (delegate != null)
			delegate.tryToBuyinToSlot(slot, money);
	}

}
