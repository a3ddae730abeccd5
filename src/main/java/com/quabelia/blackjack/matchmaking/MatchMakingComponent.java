/*
 * Turns network matchmaking events into MatchMakingEvents for the screens and sends join,
 * quick-play and start-hand requests. customMatch stores joiningData and resets the state;
 * onRoomJoined reads that data and builds ROOM_JOINED. A ROOM_JOINED that comes before the
 * matchmaking result is held in gameplayEvents until a successful result without a description
 * sets inRoom and flushes it. Player, hand and sync events always go to logicEvents and are posted
 * only when postLogicEvents is called. inRoom is cleared by a failed result, logout, customMatch
 * and the leave status in playerStatusChangedTo.
 */
package com.quabelia.blackjack.matchmaking;

import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.EventIdBean;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.MatchmakingDisconnectedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnCanStartHandStatusChangedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnQuickMatchArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomLeftArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinTableArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinTableByIdArgs;
import com.quabelia.common.event.eventargs.NetworkMessageQuickPlayArgs;
import com.quabelia.common.event.eventargs.NetworkMessageStartHandArgs;
import com.quabelia.common.event.eventargs.NetworkOnCanStartHandStatusChangedArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.event.eventargs.NetworkOnMatchmakingResultArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerLeftArgs;
import com.quabelia.common.event.eventargs.NetworkOnRoomJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkServerDisconnectedArgs;
import com.quabelia.common.event.eventargs.NetworkServerStartHandArgs;
import com.quabelia.common.event.eventargs.NetworkServerSyncDataArrivedArgs;
import com.quabelia.multinet.MNDirect;

import java.util.ArrayList;
import java.util.List;

public final class MatchMakingComponent {

    /**
     * Eager singleton; the constructor subscribes and also creates the MatchMakingObserver
     * singleton.
     */
    private static final MatchMakingComponent INSTANCE = new MatchMakingComponent();

    /**
     * Holds at most one early ROOM_JOINED; an entry is added only while the list is empty.
     */
    private final List<TempEventBean> gameplayEvents = new ArrayList<TempEventBean>();
    /**
     * Gameplay events waiting for postLogicEvents; they are queued whether or not the player is in
     * a room.
     */
    private final List<TempEventBean> logicEvents = new ArrayList<TempEventBean>();

    /**
     * Null until the first disconnect; it is reset to NotDisconnected after ROOM_LEFT is posted.
     */
    private NetworkEnums.PlayerDisconnectReason disconnectReason = null;
    private boolean inRoom = false;
    /**
     * Set by customMatch and consumed and cleared by onRoomJoined.
     */
    private JoiningTempBean joiningData;

    private MatchMakingComponent() {
        subscribeToEvents();
        MatchMakingObserver.getInstance();
    }

    public static MatchMakingComponent getInstance() {
        return INSTANCE;
    }

    /**
     * Handler names are strings and must match the public method names below.
     */
    private void subscribeToEvents() {

        EventComponent.getInstance().subscribe(
                NetworkEvents.MATCHMAKING_RESULT_ARRIVED, this,
                "onMatchmakingResultArrived");
        EventComponent.getInstance().subscribe(NetworkEvents.ROOM_JOINED,
                this, "onRoomJoined");
        EventComponent.getInstance().subscribe(
                NetworkEvents.SERVER_DISCONNECTED, this, "onDisconnected");
        EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_JOINED,
                this, "onPlayerJoined");
        EventComponent.getInstance().subscribe(
                NetworkEvents.PLAYER_JOINED_SELF, this, "onPlayerJoinedSelf");
        EventComponent.getInstance().subscribe(NetworkEvents.PLAYER_LEFT, this,
                "onPlayerLeft");
        EventComponent.getInstance().subscribe(NetworkEvents.SERVER_START_HAND, this, "onServerStartHand");
        EventComponent.getInstance().subscribe(
                NetworkEvents.HAND_STATUS_CHANGED, this, "onStartHand");
        EventComponent.getInstance().subscribe(
                NetworkEvents.SERVER_SYNC_DATA_ARRIVED,
                this, "onSync");
        EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_OUT, this, "onLoggedOut");
    }

    public void unsubscribeFromEvents() {
        EventComponent.getInstance().unsubscribe(this);
    }

    // -------------- event handlers --------------

    public void onLoggedOut(NetworkOnLoggedOutArgs args) {
        // Only the room flag is cleared; the queues and joining data are left as they are.
        this.inRoom = false;
    }

    public void onStartHand(NetworkOnCanStartHandStatusChangedArgs nargs) {
        MatchmakingOnCanStartHandStatusChangedArgs margs = new MatchmakingOnCanStartHandStatusChangedArgs(
                nargs.isCanStart(), nargs.getHost());
        EventComponent.getInstance().post(MatchMakingEvents.STATUS_CHANGED,
                this, margs);
    }

    public void onRoomJoined(NetworkOnRoomJoinedArgs nargs) {
        // Needs joiningData from customMatch; if it is null, getGameSetId throws
        // NullPointerException.
        MatchmakingOnRoomJoinedArgs margs = new MatchmakingOnRoomJoinedArgs(
                getJoiningData().getGameSetId(),
                nargs.getRebuyTimeout(),
                nargs.getMoveTimeout(),
                nargs.getStartHandTimeout(),
                nargs.getMoveTimeoutAi(),
                getJoiningData().isSpectator());
        // Add temp event to delay queue if it's here before other gameplay
        // events; once the result has confirmed the room, it is posted at once
        if (gameplayEvents.isEmpty() && !inRoom) {
            // If an entry is already queued, a second early ROOM_JOINED is posted directly
            // instead.
            TempEventBean entity = new TempEventBean();
            entity.setEventName(MatchMakingEvents.ROOM_JOINED.getName());
            entity.setEventArgs(margs);
            gameplayEvents.add(entity);
        } else {
            EventComponent.getInstance().post(MatchMakingEvents.ROOM_JOINED,
                    this, margs);
        }
        // The observer keeps the joined table's data for a resume after a dropped connection.
        MatchMakingObserver.getInstance().setJoiningData(getJoiningData());
        // Cleared so that a later room join needs a fresh customMatch.
        this.setJoiningData(null);
    }

    public void onPlayerJoined(NetworkOnPlayerJoinedArgs args) {
        // Held, not posted; see postLogicEvents.
        addLogicEventToQueue(NetworkEvents.PLAYER_JOINED, args);
    }

    public void onPlayerJoinedSelf(NetworkServerSyncDataArrivedArgs args) {
        addLogicEventToQueue(NetworkEvents.PLAYER_JOINED_SELF, args);
    }

    public void onPlayerLeft(NetworkOnPlayerLeftArgs args) {
        addLogicEventToQueue(NetworkEvents.PLAYER_LEFT, args);
    }

    public void onServerStartHand(NetworkServerStartHandArgs args) {
        addLogicEventToQueue(NetworkEvents.SERVER_START_HAND, args);
    }

    public void onSync(NetworkServerSyncDataArrivedArgs args) {
        addLogicEventToQueue(NetworkEvents.SERVER_SYNC_DATA_ARRIVED, args);
    }

    public void onDisconnected(NetworkServerDisconnectedArgs networkArgs) {
        // The reason is stored so that the next ROOM_LEFT carries it.
        this.disconnectReason = networkArgs.getDisconnectReason();
        EventComponent.getInstance().post(
                MatchMakingEvents.DISCONNECTED,
                this,
                new MatchmakingDisconnectedArgs(networkArgs
                        .getDisconnectReason()));
    }

    public void onMatchmakingResultArrived(
            NetworkOnMatchmakingResultArrivedArgs margs) {
        // A failure ends here: going on would set inRoom (no description) or post QUICK_MATCH
        // after MATCH_FAILED (with one), so the screens would join anyway.
        if (!margs.isResult()) { // Failed
            // Emptying both queues drops any early ROOM_JOINED and buffered events from the failed
            // attempt.
            this.setJoiningData(null);
            inRoom = false;
            gameplayEvents.clear();
            logicEvents.clear();
            EventComponent.getInstance().post(MatchMakingEvents.MATCH_FAILED,
                    this, new MatchmakingOnMatchFailedArgs());
            return;
        }
        // A successful result with no description confirms the room, so the held ROOM_JOINED goes
        // out now.
        if (margs.getDesc() == null) {
            inRoom = true;
            // Only one entry can be queued, so the reverse order does not change what is posted.
            for (int i = gameplayEvents.size() - 1; i >= 0; i--) {
                TempEventBean entity = gameplayEvents.get(i);
                EventComponent.getInstance().post(
                        new EventIdBean(entity.getEventName()), this,
                        entity.getEventArgs());
            }
            gameplayEvents.clear();
        } else {
            // A description names the game set of a quick match; if that id is unknown, nothing is
            // posted and inRoom stays unchanged.
            GameRuleBean rule = GameRulesComponent.getInstance().findByGameSetId(margs.getDesc().getGameSetId());
            if (rule != null) {
                // The rule must already have a description. This update sets canPlay to true and
                // the player count to 0; the min buy-in passed in is not copied, because update
                // ignores it.
                rule.getDescription().update(new GameRuleDescriptionBean(true, margs.getDesc().getMinBuyin()));
                EventComponent.getInstance().post(MatchMakingEvents.QUICK_MATCH, this,
                        new MatchmakingOnQuickMatchArgs(rule.getGameSetId()));
            }
        }
    }

    /**
     * Add event to delay queue; postLogicEvents() posts it later.
     */
    private void addLogicEventToQueue(EventIdBean event, EventArgs args) {
        // Only the event name is stored; postLogicEvents rebuilds the id from it.
        TempEventBean entity = new TempEventBean();
        entity.setEventName(event.getName());
        entity.setEventArgs(args);
        logicEvents.add(entity);
    }

    /**
     * Posts in arrival order, then empties the queue.
     */
    public void postLogicEvents() {
        for (TempEventBean entity : logicEvents) {
            EventComponent.getInstance().post(
                    new EventIdBean(entity.getEventName()), this,
                    entity.getEventArgs());
        }
        logicEvents.clear();
    }

    // -------------- public methods --------------

    public void quickMatch() {
        // Unlike customMatch, this sets no joiningData and does not reset the queues or inRoom.
        MessagingComponent.getInstance().sendEvent(
                NetworkEvents.MESSAGE_QUICK_PLAY,
                new NetworkMessageQuickPlayArgs());
    }

    public void customMatch(MatchParametersBean parametes) {
        // Reset so that queued events and the room flag left from an earlier attempt are not
        // posted for this join.
        inRoom = false;
        logicEvents.clear();
        gameplayEvents.clear();
        setJoiningData(new JoiningTempBean());
        getJoiningData().setTableId(parametes.getTableId());
        getJoiningData().setGameSetId(parametes.getGameSetId());
        getJoiningData().setSpectator(parametes.isSpectator());
        getJoiningData().setForceJoin(parametes.isForceJoin());
        getJoiningData().setBuyin(parametes.getBuyIn());
        getJoiningData().setSeed(parametes.getSeed());

        // For example, tableId -1 sends JOIN_TABLE for any table of the set, and tableId 12 sends
        // JOIN_TABLE_BY_ID for table 12.
        if (getJoiningData().getTableId() == -1) {
            NetworkMessageJoinTableArgs args = new NetworkMessageJoinTableArgs(
                    parametes.getGameSetId(),
                    parametes.getBuyIn(),
                    parametes.isSpectator(),
                    parametes.isForceJoin());
            args.setSeed(parametes.getSeed());
            MessagingComponent.getInstance().sendEvent(
                    NetworkEvents.MESSAGE_JOIN_TABLE, args);
        } else {
            NetworkMessageJoinTableByIdArgs args = new NetworkMessageJoinTableByIdArgs(
                    parametes.getTableId(),
                    parametes.getGameSetId(),
                    parametes.getBuyIn(),
                    parametes.isSpectator(),
                    parametes.isForceJoin());
            args.setSeed(parametes.getSeed());
            MessagingComponent.getInstance().sendEvent(
                    NetworkEvents.MESSAGE_JOIN_TABLE_BY_ID, args);
        }
    }

    public void leave() {
        // inRoom is not changed here; it is cleared when playerStatusChangedTo later reports
        // status 50.
        MNDirect.getSession().leaveRoom();
    }

    public void startHand() {
        MessagingComponent.getInstance().sendEvent(
                NetworkEvents.MESSAGE_START_HAND,
                new NetworkMessageStartHandArgs());
    }

    public void playerStatusChangedTo(int status) {
        // status 50: the player has left the room
        if (inRoom && status == 50) {
            // Outside a room, status 50 is ignored, so ROOM_LEFT is posted once per room. Its
            // reason is null if no disconnect has happened yet.
            inRoom = false;
            EventComponent.getInstance().post(MatchMakingEvents.ROOM_LEFT,
                    this, new MatchmakingOnRoomLeftArgs(disconnectReason));
            disconnectReason = NetworkEnums.PlayerDisconnectReason.NotDisconnected;
        }
    }

    // -------------- getters, setters --------------

    /**
     * @return true if the MultiNet session is in a game room
     */
    public boolean isRoomJoined() {
        // Reads the session, while isInRoom reads this component's flag; they can differ while a
        // matchmaking result is pending.
        return MNDirect.getSession().isInGameRoom();
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public NetworkEnums.PlayerDisconnectReason getDisconnectReason() {
        return disconnectReason;
    }

    public JoiningTempBean getJoiningData() {
        return joiningData;
    }

    /**
     * Returns the live queue, not a copy.
     */
    public List<TempEventBean> getLogicEvents() {
        return logicEvents;
    }

    private void setJoiningData(JoiningTempBean joiningData) {
        this.joiningData = joiningData;
    }

}
