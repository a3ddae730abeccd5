/*
 * Singleton that follows a session from login through joining, playing and leaving a table, driven
 * by events from the network, matchmaking, UI and game logic. Joining builds the TableBean and the
 * BlackJackLogicController, and leaving tears both down. Leaving also builds a bankroll summary
 * from beginBankroll, endBankroll and the tournament state. EventComponent is locked on leave and
 * unlocked on join, and logic events are reset at both points. A customMatch call made while
 * seated first leaves, then joins again from onTableLeft with the stashed parameters.
 */
package com.quabelia.blackjack.logic.gameplay;

import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.matchmaking.GameRuleEnum;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchMakingComponent;
import com.quabelia.blackjack.matchmaking.MatchMakingObserver;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.blackjack.network.NetworkSessionComponent;
import com.quabelia.blackjack.network.synchronization.SynchronizationComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.GameLoggedOutArgs;
import com.quabelia.common.event.eventargs.GameOnSummaryArrivedArgs;
import com.quabelia.common.event.eventargs.GameStartHandStatusArgs;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.GameTableLeftArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnCanStartHandStatusChangedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomLeftArgs;
import com.quabelia.common.event.eventargs.MatchmakingResumeGameArgs;
import com.quabelia.common.event.eventargs.NetworkMessageBecomeSpectatorArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinCurrentTableArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.event.eventargs.NetworkServerBankrollChangedArgs;
import com.quabelia.common.event.eventargs.UISitToSlotArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;

public final class GameComponent {
    // -------------------------------------------------------------------------------------------
    // Attributes

    private static final GameComponent INSTANCE = new GameComponent();

    // -------------------------------------------------------------------------------------------
    // Properties

    private BlackJackLogicController logic;
    private TableBean table;
    /**
     * Set to None in the constructor and only ever set to enum constants, so changeInGameStatus
     * can compare it without a null check.
     */
    private GeneralEnums.InGameStatusEnum inGameStatus;
    private boolean canStartHand;
    /**
     * Bankroll at the start of a session and the latest server value, both reported in the
     * table-left summary.
     */
    private double beginBankroll;
    private double endBankroll;
    /**
     * Counts LogicEvents.START_HAND events since the table was joined, and is reset on join, leave
     * and reset.
     */
    private int playedHandCount;
    /**
     * Set while a customMatch call waits for the current table to be left, with the parameters to
     * use afterwards.
     */
    private boolean rejoiningTable;
    private MatchParametersBean rejoiningParams;

    // -------------------------------------------------------------------------------------------
    // Constructor

    private GameComponent() {
        setInGameStatus(GeneralEnums.InGameStatusEnum.None);
        // Subscriptions are made once, here, for the singleton's lifetime, unless
        // unsubscribeFromEvents is called.
        subscribeToEvents();
    }

    // -------------------------------------------------------------------------------------------
    // Static methods

    public static GameComponent getInstance() {
        return INSTANCE;
    }

    // -------------------------------------------------------------------------------------------
    // Methods

    public void reset() {
        // Ends any running game before dropping it. rejoiningTable and rejoiningParams are not
        // touched here.
        if (this.logic != null) {
            this.logic.endGame();
        }
        this.logic = null;
        this.table = null;
        this.setInGameStatus(GeneralEnums.InGameStatusEnum.None);
        this.canStartHand = false;
        this.endBankroll = 0;
        this.beginBankroll = 0;
        this.playedHandCount = 0;
    }

    private void subscribeToEvents() {
        // Each subscription names by string a public receiver method below, so renaming one of
        // those methods means changing the string here too.
        EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_IN, this, "onLoggedIn");
        EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_OUT, this, "onLoggedOut");
        EventComponent.getInstance().subscribe(MatchMakingEvents.STATUS_CHANGED, this, "onCanStartHandStatusChanged");
        EventComponent.getInstance().subscribe(MatchMakingEvents.ROOM_JOINED, this, "onTableJoined");
        EventComponent.getInstance().subscribe(MatchMakingEvents.ROOM_LEFT, this, "onTableLeft");
        EventComponent.getInstance().subscribe(MatchMakingEvents.RESUME_GAME, this, "onResumeGame");
        EventComponent.getInstance().subscribe(UIEvents.SIT_TO_SLOT, this, "onSitToSlot");
        EventComponent.getInstance().subscribe(NetworkEvents.SERVER_BANKROLL_CHANGED, this, "onBankrollChanged");
        EventComponent.getInstance().subscribe(LogicEvents.START_HAND, this, "onStartHand");
    }

    public void unsubscribeFromEvents() {
        EventComponent.getInstance().unsubscribe(this);
    }

    public void login() {
        NetworkSessionComponent.getInstance().login();
    }

    public void logout() {
        NetworkSessionComponent.getInstance().logout();
    }

    public boolean isLoggedIn() {
        return NetworkSessionComponent.getInstance().isLoggedIn();
    }

    public void quickMatch() {
        // A second quick match while seated is ignored.
        if (this.table == null) {
            MatchMakingComponent.getInstance().quickMatch();
        }
    }

    public void customMatch(MatchParametersBean params) {
        if (this.table == null) {
            // The baseline bankroll is taken only on this path and not on quickMatch.
            this.beginBankroll = PersonsComponent.getInstance().findLocal().getBankroll();
            MatchMakingComponent.getInstance().customMatch(params);
        } else {
            // The match cannot start while seated, so it is deferred: onTableLeft sees the flag
            // and calls customMatch again once table is null.
            this.rejoiningTable = true;
            this.rejoiningParams = params;
            this.leave();
        }
    }

    public void leave() {
        // table stays non-null until onTableLeft arrives, so leave can run more than once before
        // that.
        if (this.table != null) {
            this.logic.unsubscribeFromEvents();
            // Game logic stops receiving events and the event bus is locked until the next
            // onTableJoined unlocks it.
            EventComponent.getInstance().resetLogicEvents();
            EventComponent.getInstance().lock();

            SynchronizationComponent.getInstance().reset();
            MatchMakingComponent.getInstance().leave();
        }
    }

    public void becomeSpectator() {
        NetworkMessageBecomeSpectatorArgs nargs = new NetworkMessageBecomeSpectatorArgs();
        MessagingComponent.getInstance().sendEvent(NetworkEvents.MESSAGE_BECOME_SPECTATOR, nargs);
    }

    public void startHand() {
        MatchMakingComponent.getInstance().startHand();
    }

    public boolean isPlaying() {
        if (this.logic == null) {
            return false;
        }

        LogicEnums.BettingRound bettingRound = this.logic.getState().getBettingRound();
        // True for rounds from Betting through ActiveGamePlay, both inclusive.
        return !bettingRound.before(LogicEnums.BettingRound.Betting)
                && !bettingRound.after(LogicEnums.BettingRound.ActiveGamePlay);
    }

    public boolean isInLobby() {
        if (this.logic == null) {
            return false;
        }

        LogicEnums.BettingRound bettingRound = this.logic.getState().getBettingRound();
        return bettingRound.equals(LogicEnums.BettingRound.LobbyWaitingPlayers)
                || bettingRound.equals(LogicEnums.BettingRound.None);
    }

    public boolean isRebuyNeeded() {
        for (PlayerBean player : PersonsComponent.getInstance().findAllPlayers()) {
            // A seated player, with slot not -1, whose pot is empty or negative needs a rebuy.
            if (player.getSlot() != -1 && player.getPlayerData().getPot().getMoney() <= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isTournament() {
        if (this.table == null) {
            return false;
        }
        return GameRulesComponent.getInstance().isGameRuleOfType(this.table.getGameSetId(), GameRuleEnum.Tournament);
    }

    public void changeInGameStatus(final GeneralEnums.InGameStatusEnum status) {
        // Posting only on a real change keeps STATUS_CHANGED from firing for repeated equal
        // states.
        if (!getInGameStatus().equals(status)) {
            setInGameStatus(status);
            EventComponent.getInstance().post(GameEvents.STATUS_CHANGED, this,
                new GameInGameStatusChangedArgs(getInGameStatus())
            );
        }
    }


    /**
     * Makes the player in the given slot the host when that is a different person from the current
     * host, updating the logic state, both host flags and posting HOST_CHANGED. An empty slot
     * changes nothing.
     */
    private void checkHost(int slot) {
        PlayerBean newHost = PersonsComponent.getInstance().findBySlot(slot);
        PlayerBean currentHost = PersonsComponent.getInstance().findHostPlayer();
        if (newHost != null && (currentHost == null || currentHost.getPersonId() != newHost.getPersonId())) {
            if (this.logic != null) {
                this.logic.getState().setHostId(newHost.getPersonId());
            }

            if (currentHost != null)
                currentHost.setHost(false);
            newHost.setHost(true);

            EventComponent.getInstance().post(GameEvents.HOST_CHANGED, this, null);

        }
    }

    // -------------------------------------------------------------------------------------------
    // Event receivers

    public void onLoggedIn(NetworkOnLoggedInArgs args) {
        PersonBean person = PersonsComponent.getPersonById(args.getPersonId());
        LocalPlayer player = new LocalPlayer(args.getPersonId(), args.getName());
        // A known person record only contributes its avatar; the LocalPlayer is always rebuilt
        // from the login arguments.
        if (person != null) {
            player.setAvatar(person.getAvatar());
        }
        PersonsComponent.getInstance().addPerson(player);
        EventComponent.getInstance().post(GameEvents.LOGGED_IN, this,
            new GameLoggedInArgs(player.getPersonId())
        );
    }

    public void onLoggedOut(NetworkOnLoggedOutArgs args) {
        this.reset();
        PersonsComponent.getInstance().clear();
        EventComponent.getInstance().post(GameEvents.LOGGED_OUT, this,
            new GameLoggedOutArgs(args.isBySelf(), args.isProtocolValid())
        );
    }

    /**
     * After a login within the resume window, the table of the dropped session is joined again
     * with the parameters MatchMakingObserver kept.
     */
    public void onResumeGame(MatchmakingResumeGameArgs args) {
        MatchParametersBean params = MatchMakingObserver.getInstance().getMatchParamsForResume();
        // Without kept parameters the resume does nothing.
        if (params != null) {
            this.customMatch(params);
        }
    }

    public void onSitToSlot(UISitToSlotArgs args) {
        NetworkMessageJoinCurrentTableArgs message = new NetworkMessageJoinCurrentTableArgs(args.getBuyin(), false, args.isForceJoin(), args.getSlot());
        MessagingComponent.getInstance().sendEvent(NetworkEvents.MESSAGE_JOIN_CURRENT_TABLE, message);
    }

    public void onTableJoined(MatchmakingOnRoomJoinedArgs args) {
        // The join completes any pending rejoin, so the flag is cleared before onTableLeft could
        // see it again.
        this.rejoiningTable = false;
        EventComponent.getInstance().resetLogicEvents();
        // Pairs with the lock taken in leave and onTableLeft, letting events flow for the new
        // table.
        EventComponent.getInstance().unlock();

        PersonsComponent.setAiSeed(MNDirect.getSession().getCurrentRoomId());

        this.table = new TableBean(MNDirect.getSession().getCurrentRoomId(),
                args.getGameSetId(),
                args.getRebuyTimeout(),
                args.getMoveTimeout(),
                args.getMoveTimeoutAi(),
                args.getStartHandTimeout()
        );

        this.logic = new BlackJackLogicController();
        // Spectators get waiting enabled in the logic controller.
        this.logic.setWaitEnabled(args.isSpectator());
        if (args.isSpectator()) {
            this.changeInGameStatus(GeneralEnums.InGameStatusEnum.SpectatorInGameStatus);
        } else {
            this.changeInGameStatus(GeneralEnums.InGameStatusEnum.NormalInGameStatus);
        }

        // A summary produced before any bankroll update therefore shows no change.
        this.endBankroll = this.beginBankroll;
        if (this.isTournament()) {
            // Tournament state from an earlier table is cleared before the game starts.
            this.logic.getState().getTournament().clear();
        }
        this.logic.startGame();

        this.playedHandCount = 0;

        boolean isSpectator = false;
        if (this.getInGameStatus() == GeneralEnums.InGameStatusEnum.SpectatorInGameStatus) {
            isSpectator = true;
        }
        EventComponent.getInstance().post(GameEvents.TABLE_JOINED, this,
            new GameTableJoinedArgs(isSpectator)
        );
    }

    public void onTableLeft(MatchmakingOnRoomLeftArgs args) {
        // Built before logic and table are nulled below, because it reads from both. The handler
        // therefore requires an active table and logic.
        GameOnSummaryArrivedArgs summaryArgs = new GameOnSummaryArrivedArgs(
            this.table.getGameSetId(),
            this.beginBankroll,
            this.endBankroll,
            this.logic.getState().getTournament()
        );

        this.logic.endGame();
        this.logic = null;

        // Kept so TABLE_LEFT can still report the game set after table is nulled.
        final int gameSetId = this.table.getGameSetId();

        this.table = null;
        this.setInGameStatus(GeneralEnums.InGameStatusEnum.None);
        this.canStartHand = false;
        LocalPlayer localPlayer = PersonsComponent.getInstance().findLocal();
        // Unseats and resets the local player, while every other person is dropped.
        localPlayer.setSlot(-1);
        localPlayer.setHost(false);
        localPlayer.getPlayerData().resetState();
        PersonsComponent.getInstance().clearExceptLocal();
        EventComponent.getInstance().resetLogicEvents();
        EventComponent.getInstance().lock();
        EventComponent.getInstance().post(GameEvents.TABLE_LEFT, this,
            new GameTableLeftArgs(args.getReason(), gameSetId)
        );
        // Runs after summaryArgs has copied the old value, so it only moves the baseline for the
        // next session. For example, a begin of 1000 and a server update of 1200 with no hand
        // played report 1000 to 1200, and the next begin is 1200.
        if (this.playedHandCount == 0) {
            this.beginBankroll = this.endBankroll;
        }
        EventComponent.getInstance().post(GameEvents.SUMMARY_ARRIVED, this, summaryArgs);
        this.playedHandCount = 0;

        // Descriptions are refreshed only when no rejoin follows; a rejoin starts the deferred
        // customMatch instead, with table already null.
        if (!this.rejoiningTable) {
            GameRulesComponent.getInstance().updateDescriptions();
        }

        if (this.rejoiningTable) {
            this.customMatch(this.rejoiningParams);
            this.rejoiningParams = null;
        }
    }

    public void onCanStartHandStatusChanged(MatchmakingOnCanStartHandStatusChangedArgs args) {
        PLog.d(this.getClass().getName() + ".onCanStartHandStatusChanged", "START!");
        // Status updates are ignored while a hand is between Betting and ActiveGamePlay.
        if (this.isPlaying()) {
            return;
        }
        this.checkHost(args.getHost());

        this.canStartHand = args.isCanStart();
        if (this.table != null) {
            EventComponent.getInstance().post(GameEvents.START_HAND_STATUS, this,
                new GameStartHandStatusArgs(this.canStartHand)
            );
        }

        // A hand starts automatically when allowed and any of these holds: no hand has been played
        // yet, the round is a lobby round, or no seated player has an empty pot. After the first
        // hand, a seated player with a zero pot outside the lobby holds the start back.
        if (this.canStartHand && (this.playedHandCount <= 0 || this.isInLobby() || !this.isRebuyNeeded())) {
            this.startHand();
        }
    }

    public void onBankrollChanged(NetworkServerBankrollChangedArgs args) {
        // Only endBankroll follows the server. beginBankroll is fixed by customMatch, or moved
        // forward by onTableLeft when no hand was played.
        this.endBankroll = args.getBankroll();
    }

    public void onStartHand(LogicStartHandArgs args) {
        this.playedHandCount++;
    }

    public BlackJackLogicController getLogic() {
        return logic;
    }

    public TableBean getTable() {
        return table;
    }

    public boolean isCanStartHand() {
        return canStartHand;
    }

    public int getPlayedHandCount() {
        return playedHandCount;
    }

    public GeneralEnums.InGameStatusEnum getInGameStatus() {
        return inGameStatus;
    }

    private void setInGameStatus(GeneralEnums.InGameStatusEnum inGameStatus) {
        this.inGameStatus = inGameStatus;
    }

    public boolean isRejoiningTable() {
        return rejoiningTable;
    }
}
