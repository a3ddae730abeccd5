/*
 * Drives one seat at the table: it keeps the id of the seated player and pushes that player's
 * state into a HUD controller and into two card and two chip controllers, index 0 for the first
 * hand and index 1 for the second. Resets, spectator changes and highlight changes are posted to
 * the UI thread through the table activity, and they are skipped when no activity is attached.
 * Game logic calls setCardsSlot or statusChanged as slot data arrives and showWinner when the
 * round ends. A click on the sit button becomes a SIT_TO_SLOT event, and any other click opens the
 * player info view.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.view.View;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerDataBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.UISitToSlotArgs;
import com.quabelia.common.ui.gamescreen.Cards;
import com.quabelia.common.ui.gamescreen.Chips;
import com.quabelia.common.ui.gamescreen.GameHud;

public class PlayerController implements View.OnClickListener {

    private GameTableLogic gameTableLogic;
    /**
     * Seat position at the table. It is passed to each card and chip controller, and onClick uses
     * it to find the slot to sit in.
     */
    private final int playerIndex;
    private PlayerType playerType;
    private HudController hudController;
    /**
     * Holds two entries, one for each hand, that line up with slots 0 and 1 of the player data.
     * The chip controller array follows the same layout.
     */
    private CardsController[] cardsController;
    private ChipsController[] chipsController;
    /**
     * Set by updateBlackJackAnimation and cleared once the animation starts or when showWinner
     * runs, so each arming plays the animation at most once.
     */
    private boolean blackJackAnimCanStart;
    /**
     * -1 means the seat is empty. updatePlayerHud sets it and playerLeft resets it.
     */
    private long playerId = -1;

    public PlayerController(
            GameTableLogic gameTableLogic,
            int playerIndex,
            GameHud gameHud,
            PlayerType playerType,
            Cards cards1,
            Chips chips1,
            Cards cards2,
            Chips chips2
    ) {
        this.gameTableLogic = gameTableLogic;
        this.playerIndex = playerIndex;
        this.playerType = playerType;

        hudController = new HudController(this, gameHud);

        cardsController = new CardsController[2];
        cardsController[0] = new CardsController(this, playerIndex, 0, cards1);
        cardsController[1] = new CardsController(this, playerIndex, 1, cards2);

        chipsController = new ChipsController[2];
        chipsController[0] = new ChipsController(this, playerIndex, 0, chips1);
        chipsController[1] = new ChipsController(this, playerIndex, 1, chips2);
    }

    /**
     * Marks the seat empty at once, then clears the timer, HUD, cards and chips on the UI thread.
     * If the local user is a spectator, the sit button is then offered on the freed seat.
     */
    public void playerLeft() {
        // Cleared before spectatorMode runs below, because that method only shows the sit button
        // while playerId is -1.
        playerId = -1;

        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopTimer();

                    hudController.reset();

                    cardsController[0].reset();
                    cardsController[1].reset();

                    chipsController[0].reset();
                    chipsController[1].reset();
                }
            });

            if (GameComponent.getInstance().getInGameStatus() == GeneralEnums.InGameStatusEnum.SpectatorInGameStatus) {
                spectatorMode(true);
            }
        }
    }

    /**
     * Does the same UI clean-up as playerLeft but keeps playerId, and it calls
     * hudController.resetState instead of reset.
     */
    public void resetState() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopTimer();

                    hudController.resetState();

                    cardsController[0].reset();
                    cardsController[1].reset();

                    chipsController[0].reset();
                    chipsController[1].reset();
                }
            });
        }
    }

    /**
     * A true mode shows the sit button only on an empty seat and does nothing on an occupied one.
     * A false mode hides the button whether or not the seat is taken.
     */
    public void spectatorMode(final boolean mode) {
        System.out.println("playerId:" + playerId + " ->> " + mode);
        if (playerId == -1 || (playerId != -1 && !mode)) {
            if (gameTableLogic.getGameTableActivity() != null)
                gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hudController.setButtonSitVisible(mode);
                    }
                });
        }
    }

    /**
     * Sets the HUD status from the round status. Joining or skipping a round clears it, showdown
     * shows the last move, and waiting for cards shows BET. The last two also redraw both hands,
     * and any other status is ignored.
     */
    public void statusChanged(PlayerDataBean playerData) {
        switch (playerData.getStatus()) {
            case ParticipatingRound:
            case SkippingCurentRound:
                hudController.resetState();
                break;
            case ShowdownState:

                // A last move other than these four leaves the previous status text in place.
                if (playerData.getLastMove() == LogicEnums.TurnType.Double) {
                    hudController.setStatus("DOUBLE");
                } else if (playerData.getLastMove() == LogicEnums.TurnType.Hit) {
                    hudController.setStatus("HIT");
                } else if (playerData.getLastMove() == LogicEnums.TurnType.Stand) {
                    hudController.setStatus("STAND");
                } else if (playerData.getLastMove() == LogicEnums.TurnType.Split) {
                    hudController.setStatus("Split");
                }
                setCardsSlot(playerData, false);
                break;
            case WaitingForCards:
                hudController.setStatus("BET");
                setCardsSlot(playerData, false);
                break;
            default:
                break;
        }
    }

    /**
     * Only a change of occupant reloads the name and avatar, so repeated calls with the same id do
     * nothing.
     */
    public void updatePlayerHud(long playerId) {
        if (this.playerId != playerId) {
            this.playerId = playerId;
            PlayerBean player = PersonsComponent.getInstance().findById(playerId);

            hudController.setName(player.getName());
            // The HUD controller is given as the target that receives the avatar.
            player.loadAvatar(hudController);
        }
    }

    /**
     * The amount is shortened by UIUtils.getShortenedNumber before it is shown as the HUD buy-in.
     */
    public void updatePot(double value) {
        hudController.setBuyIn(UIUtils.getShortenedNumber(value, true, true));
    }

    /**
     * Sends each slot to its card and chip controllers and passes deal on to the card controllers.
     * When a slot is a blackjack of the local player and the animation is armed, the animation
     * starts once and is disarmed. With no activity attached it stays armed for a later call.
     */
    public void setCardsSlot(PlayerDataBean playerData, boolean deal) {

        PlayerSlotBean slot0 = playerData.getSlot(0);
        cardsController[0].setCardsSlot(slot0, deal);
        chipsController[0].setCardsSlot(slot0);

        if (blackJackAnimCanStart &&
                slot0.getHandCombination() == LogicEnums.HandCombination.BlackJack &&
                playerId == PersonsComponent.getInstance().getLocalId()) {

            if (gameTableLogic.getGameTableActivity() != null) {
                gameTableLogic.getGameTableActivity().startBlackJackAnimation();
                blackJackAnimCanStart = false;
            }
        }

        PlayerSlotBean slot1 = playerData.getSlot(1);
        // This path only switches split mode on, never off. It does so only for the Main seat,
        // once slot 1 holds at least one card.
        if (slot1.getCardSet().count() > 0 && playerType == PlayerType.Main && gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().setMainSplitMode(true);
        }
        cardsController[1].setCardsSlot(slot1, deal);
        chipsController[1].setCardsSlot(slot1);

        if (blackJackAnimCanStart &&
                slot1.getHandCombination() == LogicEnums.HandCombination.BlackJack &&
                playerId == PersonsComponent.getInstance().getLocalId()) {

            if (gameTableLogic.getGameTableActivity() != null) {
                gameTableLogic.getGameTableActivity().startBlackJackAnimation();
                blackJackAnimCanStart = false;
            }
        }
    }

    /**
     * Disarms the blackjack animation and marks the HUD as winner if either hand won. It then
     * plays a win animation for each winning hand and a lost animation for each busted or lost
     * hand; hands in any other state get no animation.
     */
    public void showWinner() {
        blackJackAnimCanStart = false;

        // Slot states come from the player record in PersonsComponent, so playerId has to belong
        // to the player sitting here.
        PlayerBean playerBean = PersonsComponent.getInstance().findById(playerId);

        PlayerSlotBean slot0 = playerBean.getPlayerData().getSlot(0);
        PlayerSlotBean slot1 = playerBean.getPlayerData().getSlot(1);

        if (slot0.getSlotState() == LogicEnums.SlotState.SlotHasWon || slot1.getSlotState() == LogicEnums.SlotState.SlotHasWon) {
            currentActiveHudChanged(false, true);
        }

        if (slot0.getSlotState() == LogicEnums.SlotState.SlotHasWon) {
            chipsController[0].showWinAnimation();
        } else if (slot0.getSlotState() == LogicEnums.SlotState.SlotBusted || slot0.getSlotState() == LogicEnums.SlotState.SlotHasLost) {
            chipsController[0].showLostAnimation();
        }

        if (slot1.getSlotState() == LogicEnums.SlotState.SlotHasWon) {
            chipsController[1].showWinAnimation();
        } else if (slot1.getSlotState() == LogicEnums.SlotState.SlotBusted || slot1.getSlotState() == LogicEnums.SlotState.SlotHasLost) {
            chipsController[1].showLostAnimation();
        }
    }

    /**
     * The HUD mark favours winner over current, and it stops the timer and marks the HUD inactive
     * when both are false. The panel call favours current over winner, so with both true the HUD
     * shows winner while the panel makes this seat active.
     */
    public void currentActiveHudChanged(final boolean current, final boolean winner) {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (winner) {
                        hudController.markHudWinner();
                    } else if (current) {
                        hudController.markHudActive();
                    } else {
                        stopTimer();
                        hudController.markHudInactive();
                    }
                }
            });

            // These panel calls run on the calling thread, not inside the Runnable posted above.
            if (current) {
                gameTableLogic.getPanelController().setActive(this);
            } else if (winner) {
                gameTableLogic.getPanelController().showWinnerStatus();
            }
        }
    }

    public void rotateCards() {
        cardsController[0].rotateCards();
        cardsController[1].rotateCards();
    }

    public void clear() {
        hudController.clear();
        cardsController[0].clear();
        cardsController[1].clear();

        chipsController[0].clear();
        chipsController[1].clear();
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public GameTableLogic getGameTableLogic() {
        return gameTableLogic;
    }

    public long getPlayerId() {
        return playerId;
    }

    /**
     * The sit button posts SIT_TO_SLOT with the local bankroll and the slot at this seat's index.
     * Any other click opens info for the seated player's slot and does nothing on an empty seat.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.game_table_hud_button_sit) {
            LocalPlayer localPlayer = PersonsComponent.getInstance().findLocal();
            UISitToSlotArgs args = new UISitToSlotArgs(
                    localPlayer.getBankroll(),
                    gameTableLogic.getPlayerSlotByIndex(playerIndex),
                    true
            );

            EventComponent.getInstance().post(UIEvents.SIT_TO_SLOT, this, args);
        } else {
            if (playerId != -1) {
                int slot = PersonsComponent.getInstance().findById(playerId).getSlot();
                if (gameTableLogic.getGameTableActivity() != null) {
                    gameTableLogic.getGameTableActivity().showPlayerInfo(slot, true);
                }
            }
        }
    }

    public void startTimer(double timerLenght, GeneralEnums.TimerTypeEnum type) {
        hudController.startTimer();
    }

    public void stopTimer() {
        hudController.stopTimer();
    }

    public void showChatMessage(boolean show, String msg) {
        hudController.showChatMessage(show, msg);
    }

    /**
     * Arms the animation so the next setCardsSlot that finds a local blackjack can start it.
     */
    public void updateBlackJackAnimation() {
        blackJackAnimCanStart = true;
    }

    /**
     * Only Main can switch the activity into split mode in setCardsSlot.
     */
    protected enum PlayerType {Main, Standard, Dealer}

}
