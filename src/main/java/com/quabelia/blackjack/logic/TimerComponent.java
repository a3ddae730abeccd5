/*
 * Manages the game's countdown timers (start-hand, rebuy and per-player move) through a handshake
 * with the UI. A start request is queued in START_QUEUE and a TIMER_START event is posted. When
 * the UI reports the timer started, it moves to ACTIVE_TIMERS. A stop request moves it into
 * STOP_QUEUE and posts TIMER_STOP until the UI confirms the stop. Game, rebuy and session events
 * drive these starts and stops, and leaving the table or logging out clears all three lists; for
 * the local player's move timer, a separate java.util.Timer fires one vibration when the move
 * timeout runs out.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.GeneralEnums.TimerTypeEnum;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.TableBean;
import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameLoggedOutArgs;
import com.quabelia.common.event.eventargs.GameStartHandStatusArgs;
import com.quabelia.common.event.eventargs.GameTableLeftArgs;
import com.quabelia.common.event.eventargs.LogicBettingRoundChangedArgs;
import com.quabelia.common.event.eventargs.LogicCurrentPlayerChangedArgs;
import com.quabelia.common.event.eventargs.LogicEndHandArgs;
import com.quabelia.common.event.eventargs.LogicStartHandArgs;
import com.quabelia.common.event.eventargs.OnTimerStartArgs;
import com.quabelia.common.event.eventargs.OnTimerStopArgs;
import com.quabelia.common.event.eventargs.RebuyCancelledArgs;
import com.quabelia.common.event.eventargs.RebuyCompletedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UITimerStartedArgs;
import com.quabelia.common.event.eventargs.UITimerStopedArgs;
import com.quabelia.common.utils.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class TimerComponent {

    private static final String TAG = "TimerComponent";

    /**
     * Built when the class initializes, and the constructor subscribes it to events, so the
     * handlers below are registered the first time the class is used.
     */
    private static final TimerComponent INSTANCE = new TimerComponent();
    /**
     * Replaced with a new Timer after every cancel, because a cancelled java.util.Timer rejects
     * further schedules.
     */
    private static Timer vibarteTimer = new Timer();

    /**
     * Set only when the local player's move timer starts, and cleared by stopVibrateTimer; a
     * scheduled tick vibrates only while it is still true.
     */
    private static boolean needToVibrate;
    /**
     * Each entry pairs a timer type with an id: the player id for move timers and 0 for rebuy and
     * start-hand timers. START_QUEUE holds starts the UI has not yet confirmed, ACTIVE_TIMERS
     * holds confirmed ones, and STOP_QUEUE holds stops awaiting confirmation.
     */
    private final static List<TimerBean> ACTIVE_TIMERS = new ArrayList<TimerBean>();
    private final static List<TimerBean> START_QUEUE = new ArrayList<TimerBean>();
    private final static List<TimerBean> STOP_QUEUE = new ArrayList<TimerBean>();

    private TimerComponent() {
        subscribeToEvents();
    }

    public static TimerComponent getInstance() {
        return INSTANCE;
    }

    /**
     * The strings match the public handler names below, so renaming a handler means changing its
     * string here as well.
     */
    public void subscribeToEvents() {
        EventComponent.getInstance().subscribe(UIEvents.TIMER_STARTED, this, "onTimerStarted");
        EventComponent.getInstance().subscribe(UIEvents.TIMER_STOPED, this, "onTimerStoped");
        EventComponent.getInstance().subscribe(LogicEvents.START_HAND, this, "onHandStarted");
        EventComponent.getInstance().subscribe(LogicEvents.END_HAND, this, "onHandEnded");
        EventComponent.getInstance().subscribe(GameEvents.START_HAND_STATUS, this, "onStartHandStatusChanged");
        EventComponent.getInstance().subscribe(LogicEvents.BETTING_ROUND_CHANGED, this, "onBettingRoundChanged");
        EventComponent.getInstance().subscribe(LogicEvents.CURRENT_PLAYER_CHANGED, this, "onCurrentPlayerChanged");
        EventComponent.getInstance().subscribe(RebuyEvents.NEEDED, this, "onRebuyNeeded");
        EventComponent.getInstance().subscribe(RebuyEvents.CANCELLED, this, "onRebuyCancel");
        EventComponent.getInstance().subscribe(RebuyEvents.COMPLETED, this, "onRebuyComplete");
        EventComponent.getInstance().subscribe(GameEvents.TABLE_LEFT, this, "onTableLeft");
        EventComponent.getInstance().subscribe(GameEvents.LOGGED_OUT, this, "onLoggedOut");
    }

    public void unsubscribeToEvents() {
        EventComponent.getInstance().unsubscribe(this);
    }

    /**
     * Needs both the lobby check and a second condition. When a hand can start, the countdown runs
     * only after at least one hand has been played, so canStartHand true with playedHandCount 0
     * starts nothing. When a hand cannot start, it runs once more than one player is present. The
     * argument is never read, which lets onHandEnded pass null.
     */
    public void onStartHandStatusChanged(GameStartHandStatusArgs args) {
        PLog.d(TAG, "TimerComponent.onStartHandStatusChanged()");

        boolean isInLobby = GameComponent.getInstance().isInLobby();

        if (GameComponent.getInstance().isCanStartHand()) {
            // if game can start hand
            if (!isInLobby && GameComponent.getInstance().getPlayedHandCount() > 0) {
                startTimer(TimerTypeEnum.StartHandTimer);
            }
        } else {
            // if game can not start hand
            if (!isInLobby && PersonsComponent.getInstance().findAllPlayers().size() > 1) {
                startTimer(TimerTypeEnum.StartHandTimer);
            }
        }
    }

    public void onHandStarted(LogicStartHandArgs args) {
        PLog.d(TAG, "TimerComponent.onHandStarted()");

        stopTimer(TimerTypeEnum.StartHandTimer);
    }

    public void onHandEnded(LogicEndHandArgs args) {
        PLog.d(TAG, "TimerComponent.onHandEnded()");

        // Re-evaluates, with the same rules, whether the next hand's countdown should begin.
        onStartHandStatusChanged(null);
    }

    public void onBettingRoundChanged(LogicBettingRoundChangedArgs args) {
        PLog.d(TAG, "TimerComponent.onBettingRoundChanged()");
        if (GameComponent.getInstance().isInLobby()) {
            stopTimer(TimerTypeEnum.StartHandTimer);
        }
        // Drops every pending stop confirmation. A later UI stop report for a dropped entry then
        // only acts if the same timer is waiting in START_QUEUE.
        STOP_QUEUE.clear();
    }

    public void onCurrentPlayerChanged(LogicCurrentPlayerChangedArgs largs) {
        PLog.d(TAG, "TimerComponent.onCurrentPlayerChanged()");
        // A player becoming current starts their move timer, and losing the turn stops it.
        if (largs.isCurrent()) {
            startTimerForPlayer(largs.getPersonId());
        } else {
            stopTimerForPlayer(largs.getPersonId());
        }
    }

    public void onRebuyNeeded(RebuyNeededArgs args) {
        PLog.d(TAG, "TimerComponent.onRebuyNeeded()");
        startTimer(TimerTypeEnum.RebuyTimer);
    }

    public void onRebuyComplete(RebuyCompletedArgs args) {
        PLog.d(TAG, "TimerComponent.onRebuy()");
        stopTimer(TimerTypeEnum.RebuyTimer);
    }

    public void onRebuyCancel(RebuyCancelledArgs args) {
        PLog.d(TAG, "TimerComponent.onRebuy()");
        stopTimer(TimerTypeEnum.RebuyTimer);
    }

    public void onTableLeft(GameTableLeftArgs args) {
        PLog.d(TAG, "TimerComponent.onTableLeft()");
        reset();
    }

    public void onLoggedOut(GameLoggedOutArgs args) {
        PLog.d(TAG, "TimerComponent.onLoggedOut()");
        reset();
    }

    /**
     * The UI confirms a start, and the params value is the timer id. A queued start is promoted to
     * active. If a stop was requested in the meantime, TIMER_STOP is posted again so the UI stops
     * the timer it just started.
     */
    public void onTimerStarted(UITimerStartedArgs uiargs) {
        PLog.d(TAG, "TimerComponent.onTimerStarted()");
        TimerTypeEnum timerType = uiargs.getTimerType();
        long timerId = uiargs.getParams();

        TimerBean timer = findTimer(timerType, timerId, START_QUEUE);

        // if got timer in start queue
        if (timer != null) {
            removeTimerFromStartQueue(timer);
            addTimerToActive(timerType, timerId);
        } else {
            // if timer in stop queue
            timer = findTimer(timerType, timerId, STOP_QUEUE);
            if (timer != null) {
                sendOnTimerStop(timerType, timerId);
            }
        }
    }

    /**
     * The UI confirms a stop. A pending stop is simply cleared. If a start was requested
     * meanwhile, TIMER_START is re-posted so the UI starts it again.
     */
    public void onTimerStoped(UITimerStopedArgs uiargs) {
        PLog.d(TAG, "TimerComponent.onTimerStoped()");
        TimerTypeEnum timerType = uiargs.getTimerType();
        long timerId = uiargs.getParams();

        TimerBean timer = findTimer(timerType, timerId, STOP_QUEUE);

        // if got timer in stop queue
        if (timer != null) {
            removeTimerFromStopQueue(timer);
        } else {
            // if timer in start queue
            timer = findTimer(timerType, timerId, START_QUEUE);
            if (timer != null) {
                sendOnTimerStart(timerType, uiargs.getParams());
            }
        }
    }

    public void startTimer(TimerTypeEnum type) {
        // && binds tighter than ||, so this reads as (rebuy and startable) or (start-hand and
        // startable). Any other type, such as PlayerTimer, is ignored here; move timers use
        // startTimerForPlayer.
        if (type.equals(TimerTypeEnum.RebuyTimer) && canTimerStart(TimerTypeEnum.RebuyTimer, 0) || type.equals(TimerTypeEnum.StartHandTimer)
            && canTimerStart(TimerTypeEnum.StartHandTimer, 0)) {
            starttimer(type, 0);
        }
    }

    public void startTimerForPlayer(final long playerId) {
        // A move timer already active or queued is stopped first, so the start below restarts it.
        if (!canTimerStart(TimerTypeEnum.PlayerTimer, playerId)) {
            stopTimerForPlayer(playerId);
        }
        long timeout = calculateTimeout(TimerTypeEnum.PlayerTimer, playerId);

        LocalPlayer localPlayer = PersonsComponent.getInstance().findLocal();
        // Only the local player's turn schedules a vibration. The timeout is multiplied by 1000
        // into the milliseconds Timer.schedule expects, so a move timeout of 20 schedules it 20000
        // ms later.
        if (localPlayer != null && localPlayer.getPersonId() == playerId) {
            needToVibrate = true;
            startVibrateTimer(timeout * 1000);
        }
        starttimer(TimerTypeEnum.PlayerTimer, playerId);
    }

    /**
     * Cancels any pending stop and adds the start to START_QUEUE at most once. TIMER_START is
     * posted even when the start was already queued.
     */
    private void starttimer(TimerTypeEnum type, long timerId) {
        TimerBean timer = findTimer(type, timerId, STOP_QUEUE);
        if (timer != null) {
            // remove from stop queue
            removeTimerFromStopQueue(timer);

        }
        if (findTimer(type, timerId, START_QUEUE) == null) {
            addTimerToStartQueue(type, timerId);
        }

        sendOnTimerStart(type, timerId);
    }

    public void stopTimer(TimerTypeEnum type) {
        // Compares type ids, so only the rebuy and start-hand types, both with id 0, are handled.
        // Each is stopped only if it is active or queued to start.
        if ((type.getId() == TimerTypeEnum.RebuyTimer.getId()) && canTimerStop(TimerTypeEnum.RebuyTimer, 0)) {

            stoptimer(type, 0);
        } else if ((type.getId() == TimerTypeEnum.StartHandTimer.getId()) && canTimerStop(TimerTypeEnum.StartHandTimer, 0)) {

            stoptimer(type, 0);
        }

    }

    public void stopTimerForPlayer(long playerId) {
        // Stops only a move timer that is active or queued to start, cancelling the vibration if
        // it belongs to the local player.
        if (canTimerStop(TimerTypeEnum.PlayerTimer, playerId)) {
            LocalPlayer localPlayer = PersonsComponent.getInstance().findLocal();
            if (localPlayer != null && localPlayer.getPersonId() == playerId) {
                stopVibrateTimer();
            }

            stoptimer(TimerTypeEnum.PlayerTimer, playerId);
        }
    }

    private void stoptimer(TimerTypeEnum type, long playerId) {
        // if timer in start queue
        TimerBean timer = findTimer(type, playerId, START_QUEUE);
        if (timer != null) {
            removeTimerFromStartQueue(timer);
            // add to stop queue
            if (findTimer(type, playerId, STOP_QUEUE) == null) {
                addTimerToStopQueue(type, playerId);
            }
        } else {

            timer = findTimer(type, playerId, ACTIVE_TIMERS);
            if (timer != null) {
                removeTimerFromActive(timer);
                if (findTimer(type, playerId, STOP_QUEUE) == null) {
                    addTimerToStopQueue(type, playerId);
                }
                sendOnTimerStop(type, playerId);
            }
        }
        // Reached on every path, including when the timer was in neither list, so each call posts
        // at least one TIMER_STOP.
        sendOnTimerStop(type, playerId);
    }

    private void startVibrateTimer(long delay) {
        // Any earlier vibration schedule is discarded before deciding whether to schedule a new
        // one.
        vibarteTimer.cancel();
        vibarteTimer = new Timer();

        // Vibration is skipped only when media options exist and have it turned off. A null
        // options object still schedules the vibration.
        if (SettingsController.restoreMediaOptions() != null && !SettingsController.restoreMediaOptions().isVibrate()) {
            stopVibrateTimer();
            return;
        }

        vibarteTimer.purge();
        vibarteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onVibrateTick();
            }
        }, delay);
    }

    /**
     * Runs on the Timer's background thread. It vibrates only if no stop cleared the flag, and
     * then cancels the timer, so each schedule fires once.
     */
    private void onVibrateTick() {
        if (needToVibrate) {
            MediaController.getInstance().vibrate();
        }
        stopVibrateTimer();
    }

    private void stopVibrateTimer() {
        needToVibrate = false;
        vibarteTimer.cancel();
        vibarteTimer = new Timer();
    }

    /**
     * Does no duplicate check of its own. Every caller first confirms with findTimer that no
     * matching entry is present.
     */
    private boolean addTimerToStartQueue(TimerTypeEnum type, long playerId) {
        TimerBean timer = new TimerBean(type, playerId);
        START_QUEUE.add(timer);

        return true;
    }

    private boolean addTimerToStopQueue(TimerTypeEnum type, long playerId) {
        TimerBean timer = new TimerBean(type, playerId);
        STOP_QUEUE.add(timer);

        return true;
    }

    private boolean addTimerToActive(TimerTypeEnum type, long timerId) {
        TimerBean timer = new TimerBean(type, timerId);
        ACTIVE_TIMERS.add(timer);

        return true;
    }

    /**
     * The bean passed in is always one that findTimer returned from this same list.
     */
    private boolean removeTimerFromStartQueue(TimerBean timer) {
        START_QUEUE.remove(timer);

        return true;
    }

    private boolean removeTimerFromStopQueue(TimerBean timer) {
        STOP_QUEUE.remove(timer);

        return true;
    }

    private boolean removeTimerFromActive(TimerBean timer) {
        ACTIVE_TIMERS.remove(timer);

        return true;
    }

    /**
     * Clears every list without posting TIMER_STOP, so the UI receives no stop events for timers
     * dropped here.
     */
    private void reset() {
        STOP_QUEUE.clear();
        START_QUEUE.clear();
        ACTIVE_TIMERS.clear();

        stopVibrateTimer();
    }

    /**
     * Scans linearly and returns the first entry whose type id and timer id both match, or null,
     * including for an empty list.
     */
    private TimerBean findTimer(TimerTypeEnum type, long playerId, List<TimerBean> timers) {
        TimerBean result = null;

        for (TimerBean timer : timers) {
            if (timer.getTimerType().getId() == type.getId() && timer.getTimerId() == playerId) {
                result = timer;
                break;
            }
        }

        return result;
    }

    private boolean canTimerStart(TimerTypeEnum type, long playerId) {
        // STOP_QUEUE is not consulted, so a timer whose stop is pending may be started again.
        return findTimer(type, playerId, ACTIVE_TIMERS) == null && findTimer(type, playerId, START_QUEUE) == null;
    }

    private boolean canTimerStop(TimerTypeEnum type, long playerId) {
        // Exact negation of canTimerStart. A timer found only in STOP_QUEUE therefore cannot be
        // stopped a second time.
        return !canTimerStart(type, playerId);
    }

    /**
     * Unknown types yield 0. For the start-hand timer, the rebuy timeout is added while a rebuy is
     * needed, so 10 plus 30 gives 40. Move timers with a negative player id use the AI move
     * timeout.
     */
    private long calculateTimeout(TimerTypeEnum type, long playerId) {
        long timeout = 0;

        if (type.getId() == TimerTypeEnum.RebuyTimer.getId()) {
            timeout = getRebuyTimeout();
        } else if (type.getId() == TimerTypeEnum.StartHandTimer.getId()) {
            timeout = getStartHandTimeout();

            if (GameComponent.getInstance().isRebuyNeeded()) {
                timeout += getRebuyTimeout();
            }

        } else if (type.getId() == TimerTypeEnum.PlayerTimer.getId()) {
            if (playerId < 0) {
                timeout = getMoveTimeoutAi();
            } else {
                timeout = getMoveTimeout();
            }
        }

        return timeout;
    }

    private void sendOnTimerStart(TimerTypeEnum type, long playerId) {
        // The timeout is recomputed on each post, so it reflects the table's settings at posting
        // time.
        long timeout = calculateTimeout(type, playerId);

        EventComponent.getInstance().post(GeneralEvents.TIMER_START, this, new OnTimerStartArgs(type, timeout, playerId));
    }

    private void sendOnTimerStop(TimerTypeEnum type, long playerId) {
        EventComponent.getInstance().post(GeneralEvents.TIMER_STOP, this, new OnTimerStopArgs(type, playerId));
    }

    private TableBean getTable() {
        return GameComponent.getInstance().getTable();
    }

    /**
     * This and the three getters below return 0 when no table is present, which gives a zero
     * timeout.
     */
    private int getStartHandTimeout() {
        int result = 0;
        if (getTable() != null) {
            result = getTable().getStartHandTimeout();
        }
        return result;
    }

    private int getMoveTimeoutAi() {
        int result = 0;
        if (getTable() != null) {
            result = getTable().getMoveTimeoutAi();
        }
        return result;
    }

    private int getMoveTimeout() {
        int result = 0;
        if (getTable() != null) {
            result = getTable().getMoveTimeout();
        }
        return result;
    }

    private int getRebuyTimeout() {
        int result = 0;
        if (getTable() != null) {
            result = getTable().getRebuyTimeout();
        }
        return result;
    }

}
