/*
 * Drives the blackjack table's button panel from game state and turns button clicks into turn
 * events. The server-side turn list given to showButtons(List) decides which buttons are visible
 * and records the stake limits. The betting round given to setBetRound decides which of the three
 * panels (bet, action, insurance) is shown, or shows only the info text. Clicks are posted as
 * PLAYER_DO_TURN_FINISHED events, carrying the stored limits or quick bet as the amount. Every UI
 * change is queued with runOnUiThread and is silently skipped while the table activity is null.
 */
package com.quabelia.blackjack.logic.gameplay;

import static com.quabelia.blackjack.utils.MediaController.buttonFocus;

import android.view.View;
import android.view.View.OnClickListener;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums.InGameStatusEnum;
import com.quabelia.blackjack.logic.LogicEnums.BettingRound;
import com.quabelia.blackjack.logic.LogicEnums.PlayerStatus;
import com.quabelia.blackjack.logic.LogicEnums.TurnType;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.ui.dialogs.BetDialog;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.UIPlayerDoTurnFinishedArgs;
import com.quabelia.common.ui.gamescreen.ButtonsPanel;

import java.util.List;

public class PanelController implements OnClickListener {

    /**
     * minBet and maxBet hold the limits of the last turn that carried a stake. They feed the bet
     * dialog and the amounts sent for double, split and insurance.
     */
    private GameTableLogic gameTableLogic;
    private BettingRound betRound;
    private ButtonsPanel buttonsPanel;
    private PlayerController activePlayer;
    /**
     * True only while the info text names the active player, so setActive knows to refresh that
     * text.
     */
    private boolean showActive;
    /**
     * Rounded quick-bet stake; 0 means none has been accepted, which hides the quick-bet controls.
     */
    private int quickBet;
    private int minBet;
    private int maxBet;

    public PanelController(GameTableLogic gameTableLogic, ButtonsPanel buttonsPanel) {
        this.gameTableLogic = gameTableLogic;
        this.buttonsPanel = buttonsPanel;
        // Hides all panels first, so nothing is shown before the first round arrives.
        resetState();
        addListeners();
    }

    private void resetState() {
        showStateInfo();
    }

    /**
     * Registers this one listener for all nine buttons; onClick tells them apart by view id.
     */
    private void addListeners() {
        buttonsPanel.setBtnBetListener(this);
        buttonsPanel.setBtnDoubleListener(this);
        buttonsPanel.setBtnHitListener(this);
        buttonsPanel.setBtnQuickBetListener(this);
        buttonsPanel.setBtnSkipListener(this);
        buttonsPanel.setBtnSplitListener(this);
        buttonsPanel.setBtnStandListener(this);
        buttonsPanel.setBtnInsuranceYesListener(this);
        buttonsPanel.setBtnInsuranceNoListener(this);
    }

    public void setBetRound(BettingRound betRound) {
        // The "Bet is set" message appears only on the step from Betting to ActiveGamePlay, and
        // never for spectators. After clear() sets betRound to null, the next round does not
        // trigger it.
        if (this.betRound == BettingRound.Betting && betRound == BettingRound.ActiveGamePlay) {
            if (GameComponent.getInstance().getInGameStatus() != InGameStatusEnum.SpectatorInGameStatus) {
                setInfoMessage("Bet is set. Dealing out your cards.");
            }
        }
        this.betRound = betRound;
        // Any round change falls back to the info state until a turn list arrives.
        showButtons(false);
    }

    /**
     * The runnable first hides every button and then shows one per turn in the list, so buttons
     * from the previous turn never linger. minBet and maxBet are written inside the runnable, so
     * they change only when the UI thread runs it. When several staked turns are listed, the last
     * one processed wins; InsuranceYes updates only minBet.
     */
    public void showButtons(List<TurnPropertiesBean> turns) {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setBtnBetVisible(false);
                    buttonsPanel.setBtnQuickBetVisible(false);
                    buttonsPanel.setTextQuickBetVisible(false);
                    buttonsPanel.setTextQuickBetTitleVisible(false);
                    buttonsPanel.setBtnSkipVisible(false);
                    buttonsPanel.setBtnSplitVisible(false);
                    buttonsPanel.setBtnHitVisible(false);
                    buttonsPanel.setBtnStandVisible(false);
                    buttonsPanel.setBtnDoubleVisible(false);
                    buttonsPanel.setBtnInsuranceYesVisible(false);
                    buttonsPanel.setBtnInsuranceNoVisible(false);
                    for (TurnPropertiesBean turn : turns) {
                        switch (turn.getTurnType()) {
                        case Hit:
                            buttonsPanel.setBtnHitVisible(true);
                            break;
                        case SkipRound:
                            buttonsPanel.setBtnSkipVisible(true);
                            break;
                        case Stand:
                            buttonsPanel.setBtnStandVisible(true);
                            break;
                        case Bet:
                            // Casting truncates the stake, so a limit of 10.9 becomes 10.
                            minBet = (int) turn.getMinStake();
                            maxBet = (int) turn.getMaxStake();
                            buttonsPanel.setBtnBetVisible(true);
                            // getQuickBet caps the value at the maxBet just stored. For example, a
                            // quick bet of 500 with maxBet 200 is shown and sent as 200.
                            if (getQuickBet() != 0) {
                                String quickBetText = UIUtils.getShortenedNumber(getQuickBet(), true, true);
                                buttonsPanel.setBtnQuickBetVisible(true);
                                buttonsPanel.setTextQuickBetVisible(true);
                                buttonsPanel.setTextQuickBetTitleVisible(true);
                                buttonsPanel.setTextQuickBet(quickBetText);
                                // The bet button text is changed only when a quick bet exists;
                                // nothing here sets it back.
                                if (gameTableLogic.getGameTableActivity() != null) {
                                    String changeBetString = gameTableLogic.getGameTableActivity()
                                            .getApplicationContext().getResources().getString(R.string.btn_bet_change);
                                    buttonsPanel.setBtnBetText(changeBetString);
                                }
                            }
                            break;
                        case Split:
                            minBet = (int) turn.getMinStake();
                            maxBet = (int) turn.getMaxStake();
                            buttonsPanel.setBtnSplitVisible(true);
                            break;
                        case Double:
                            minBet = (int) turn.getMinStake();
                            maxBet = (int) turn.getMaxStake();
                            buttonsPanel.setBtnDoubleVisible(true);
                            break;
                        case InsuranceYes:
                            buttonsPanel.setBtnInsuranceYesVisible(true);
                            minBet = (int) turn.getMinStake();
                            break;
                        case InsuranceNo:
                            buttonsPanel.setBtnInsuranceNoVisible(true);
                            break;
                        }
                    }
                }

            });
            // This panel choice is queued right after the button runnable, so on the UI thread it
            // runs after the buttons are set. Spectators always get the info state.
            if (GameComponent.getInstance().getInGameStatus() == InGameStatusEnum.SpectatorInGameStatus) {
                showButtons(false);
            }
            else {
                showButtons(true);
            }
        }

    }

    /**
     * With current true, the panel for betRound is shown. Otherwise the info state is shown with a
     * message picked in this order: spectator, local player waiting for the next round, lobby,
     * then the active player's name. If none applies, the empty message clears the text.
     */
    public void showButtons(boolean current) {
        String message = "";
        // Reset on every call, so a stale name is never refreshed by setActive after the state
        // changes.
        showActive = false;
        if (current) {
            switch (betRound) {
            case Showdown:
                showStateShowdown();
                break;
            case LobbyWaitingPlayers:
                showStateInfo();
                break;
            case Betting:
                showStateBetting();
                break;
            case ActiveGamePlay:
                showStateActive();
                break;
            case InsuranceDecision:
                showStateInsurance();
                break;
            default:
                System.out.println("PanelController.setBetRound() ->> " + betRound);
            }
        }
        else {
            showStateInfo();
            if (GameComponent.getInstance().getInGameStatus() == InGameStatusEnum.SpectatorInGameStatus) {
                message = "Choose sit to play";
            }
            else if (PersonsComponent.getInstance().findLocal().getPlayerData().getStatus() == PlayerStatus.WaitingForNewRound) {
                message = "Waiting for next round to join the game";
            }
            else {
                if (betRound == BettingRound.LobbyWaitingPlayers) {
                    message = "Waiting for players";
                }
                else {
                    // With no active player yet, the message stays empty until setActive and a
                    // later refresh provide a name.
                    if (activePlayer != null) {
                        showActive = true;
                        PlayerBean player = PersonsComponent.getInstance().findById(activePlayer.getPlayerId());
                        message = player.getName() + " is making a move...";
                    }
                }
            }
        }
        setInfoMessage(message);
    }

    /**
     * Counts down on a new background thread, one message per second. A timeout of 3 shows 3, 2
     * and 1 seconds over about three seconds, and the last message stays afterwards. Each call
     * starts its own thread, and an interrupt ends the countdown with no message.
     */
    public void showWinnerStatus() {
        showStateInfo();
        new Thread() {
            public void run() {
                try {
                    int timeToStartHand = GameComponent.getInstance().getTable().getStartHandTimeout();
                    while (timeToStartHand > 0) {
                        String message = String.format("Next game starts in %d sec...", timeToStartHand);
                        setInfoMessage(message);
                        --timeToStartHand;
                        sleep(1000);
                    }
                } catch (InterruptedException e) {

                }
            }
        }.start();
    }

    /**
     * Posted to the UI thread because callers include background threads such as the countdown.
     * The message is dropped when no activity is attached.
     */
    private void setInfoMessage(final String message) {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setTextInfo(message);
                }

            });
        }
    }

    /**
     * Hides the bet, action and insurance panels; showStateShowdown sets the same visibility.
     */
    private void showStateInfo() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setPanelBetVisible(false);
                    buttonsPanel.setPanelActionVisible(false);
                    buttonsPanel.setPanelInsuranceVisible(false);
                }

            });
        }
    }

    /**
     * The next four methods each show at most one of the three panels, matching the betting round
     * chosen in showButtons(boolean).
     */
    private void showStateBetting() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setPanelBetVisible(true);
                    buttonsPanel.setPanelActionVisible(false);
                    buttonsPanel.setPanelInsuranceVisible(false);

                }

            });
        }

    }

    private void showStateActive() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setPanelBetVisible(false);
                    buttonsPanel.setPanelActionVisible(true);
                    buttonsPanel.setPanelInsuranceVisible(false);

                }

            });
        }

    }

    private void showStateShowdown() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setPanelBetVisible(false);
                    buttonsPanel.setPanelActionVisible(false);
                    buttonsPanel.setPanelInsuranceVisible(false);

                }

            });
        }

    }

    private void showStateInsurance() {
        if (gameTableLogic.getGameTableActivity() != null) {
            gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buttonsPanel.setPanelBetVisible(false);
                    buttonsPanel.setPanelActionVisible(false);
                    buttonsPanel.setPanelInsuranceVisible(true);

                }

            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.game_table_btn_bet:
            MediaController.getInstance().playEffect(buttonFocus);
            if (gameTableLogic.getGameTableActivity() != null) {
                BetDialog betDialog = new BetDialog(gameTableLogic.getGameTableActivity(), new TurnPropertiesBean(
                        TurnType.Bet, minBet, maxBet));
                betDialog.show();
            }
            break;
        case R.id.game_table_btn_quick_bet:
            MediaController.getInstance().playEffect(buttonFocus);
            // Sends the capped quick bet, the same amount shown on the panel.
            sendEvent(getQuickBet(), TurnType.Bet);
            break;
        case R.id.game_table_btn_double:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(minBet, TurnType.Double);
            break;
        case R.id.game_table_btn_hit:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(0, TurnType.Hit);
            break;
        case R.id.game_table_btn_skip:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(0, TurnType.SkipRound);
            break;
        case R.id.game_table_btn_stand:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(0, TurnType.Stand);
            break;
        case R.id.game_table_btn_split:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(minBet, TurnType.Split);
            break;
        case R.id.game_table_btn_insurance_yes:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(minBet, TurnType.InsuranceYes);
            break;
        case R.id.game_table_btn_insurance_no:
            MediaController.getInstance().playEffect(buttonFocus);
            sendEvent(0, TurnType.InsuranceNo);
            break;
        }
    }

    /**
     * Posts the amount and move type with this controller as sender; nothing here waits for a
     * reply.
     */
    private void sendEvent(int betAmount, TurnType moveType) {
        UIPlayerDoTurnFinishedArgs eventArgs = new UIPlayerDoTurnFinishedArgs(betAmount, moveType);
        EventComponent.getInstance().post(UIEvents.PLAYER_DO_TURN_FINISHED, this, eventArgs);
    }

    /**
     * Synchronized with clear() and stores the player even when the text is not refreshed. When
     * showActive is true, the new player's name replaces the message right away.
     */
    public synchronized void setActive(PlayerController activePlayer) {
        this.activePlayer = activePlayer;
        if (showActive) {
            PlayerBean player = PersonsComponent.getInstance().findById(activePlayer.getPlayerId());
            setInfoMessage(player.getName() + " is making a move...");
        }
    }

    /**
     * Values below the table's minimum buy-in are ignored and the earlier quick bet is kept.
     * Accepted values are rounded, so 99.5 becomes 100.
     */
    public void setQuickBet(double bet) {
        if (bet >= gameTableLogic.getMinBuyIn()) {
            this.quickBet = (int) Math.round(bet);
        }
    }

    /**
     * Zero passes through as "no quick bet"; any other value is capped at maxBet. Before any Bet
     * turn has set maxBet (0), a quick bet of 300 yields 0.
     */
    private int getQuickBet() {
        if (quickBet == 0 || quickBet <= maxBet) {
            return quickBet;
        }
        else {
            return maxBet;
        }
    }

    /**
     * Setting betRound to null means the next setBetRound cannot match the Betting-to-play
     * transition.
     */
    public synchronized void clear() {
        buttonsPanel.clear();
        betRound = null;
    }
}
