/*
 * A three-seat preview of a game table that, while active, keeps picking the next occupied seat
 * and plays its turn animation for a random 3 to 5 seconds. setGameTable hides the view and fills
 * the seats from the table's players. activate schedules the first tick after 2000 ms and marks
 * the fade-in as pending. Each tick runs on a java.util.Timer thread, advances round-robin through
 * the occupied seats and schedules the next tick for when that turn ends. deactivate stops the
 * cycle, finishes every seat's turn and hides the view; ticks, activate and deactivate all lock on
 * this instance.
 */
package com.quabelia.blackjack.ui.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.logic.persons.PersonBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TableViewItem extends FrameLayout {

    private Context context;

    private Timer activatePlayerTimer;            // timer for player turn animation

    private SmallTableSitView slot0, slot1, slot2; //player slots

    private GameTableBean gameTable;

    private AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

    /**
     * Index into activePlayersSlot, not a seat number: the entry whose turn was started last.
     */
    private int lastActivePlayer;

    /**
     * Set by activate so that the next tick posts the fade-in exactly once.
     */
    private boolean needAnimate = false;

    /**
     * Seat numbers 0 to 2 of occupied seats in ascending order, rebuilt by initializePlayers and
     * cycled by onMoveTick.
     */
    private List<Integer> activePlayersSlot = new ArrayList<Integer>();

    /**
     * Gates the tick cycle and decides whether animatePlayerAppear shows or hides the view.
     */
    private boolean isActive = false;

    public TableViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TableViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TableViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The field is cleared once the inflater is obtained, so it holds no Context after
        // construction.
        context = null;
        View v = li.inflate(R.layout.table_view_item, null);

        addView(v);

        activatePlayerTimer = new Timer();

        slot2 = (SmallTableSitView) v.findViewById(R.id.slot2);
        slot1 = (SmallTableSitView) v.findViewById(R.id.slot1);
        slot0 = (SmallTableSitView) v.findViewById(R.id.slot0);
    }

    /**
     * gameTable must already be set, because initializePlayers reads its players. The view stays
     * invisible until an active fade-in shows it.
     */
    public void prepareUI() {
        setVisibility(View.INVISIBLE);
        initializePlayers();
    }

    private void clearSlots() {
        clearImages();
    }

    /**
     * A null player keeps the seat's current person and only plays its turn. A slot number outside
     * 0 to 2 runs clearSlots instead, which also cancels the tick timer.
     */
    private void updateSlot(int slotNumber, PersonBean player, double durationAnimation) {
        switch (slotNumber) {
            case 0: {
                if (player != null)
                    slot0.populateWithPerson(player);
                slot0.doTurn(durationAnimation);
                break;
            }
            case 1: {
                if (player != null)
                    slot1.populateWithPerson(player);
                slot1.doTurn(durationAnimation);
                break;
            }
            case 2: {
                if (player != null)
                    slot2.populateWithPerson(player);
                slot2.doTurn(durationAnimation);
                break;
            }
            default: {
                clearSlots();
                break;
            }
        }
    }

    private void initializePlayers() {
        clearSlots();
        while (!activePlayersSlot.isEmpty())
            activePlayersSlot.remove(0);
        activePlayersSlot.clear();


        // With no players, every seat stays cleared and activePlayersSlot stays empty.
        if (gameTable.getPlayers() == null || gameTable.getPlayers().isEmpty())
            return;

        // Each of the three seats is asked for its person; occupied seats are recorded and filled
        // with a zero-length turn.
        for (int slotNumber = 0; slotNumber < 3; slotNumber++) {
            PersonBean person = gameTable.getPlayerAtSlot(slotNumber);
            if (person != null) {
                activePlayersSlot.add(slotNumber);
                updateSlot(slotNumber, person, 0.0f);
            }
        }
    }

    private void onMoveTick() {
        if (isActive) { //animate only when view is active
            synchronized (this) {
                if (needAnimate) {
                    // The fade-in is posted to the activity's UI thread because this tick runs on
                    // the Timer thread. If there is no activity, the fade is skipped but
                    // needAnimate is still cleared.
                    if (BlackJackGameApp.getInstance().getTableJoinActivity() != null) {
                        BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                animatePlayerAppear();
                            }
                        });
                    }

                    needAnimate = false;
                }

                // Returning here skips rescheduling, so the cycle stops until activate is called
                // again.
                if (gameTable.getPlayers() == null || gameTable.getPlayers().isEmpty())
                    return;

                // Round-robin step: with activePlayersSlot [0, 2] and lastActivePlayer 1, the
                // index becomes 2, wraps to 0, and seat 0 plays next.
                lastActivePlayer++;
                if (lastActivePlayer >= activePlayersSlot.size())
                    lastActivePlayer = 0;

                // r falls in [0, 5), and anything up to 3 is raised to 3. For example, nextDouble
                // 0.468 gives 46.8 % 5 = 1.8, which becomes 3.0, so a turn lasts 3 to 5 seconds.
                Random rand = new Random();
                double r = (rand.nextDouble() * 100) % 5;
                if (r <= 3.0f)
                    r = 3.0f;

                updateSlot(activePlayersSlot.get(lastActivePlayer), null, r * 1000.0f);

                // A cancelled java.util.Timer accepts no new tasks, so a fresh Timer carries the
                // next tick.
                activatePlayerTimer.cancel();
                activatePlayerTimer = new Timer();
                // The next tick comes when the turn animation ends: r = 3.7 schedules after 3700 ms.
                activatePlayerTimer.schedule(new TableTimerTask(), (long) (r * 1000));
            }
        }
    }

    /**
     * Marks the fade-in as pending and replaces any pending tick with one that starts the cycle
     * after 2000 ms.
     */
    public void activate() {
        synchronized (this) {
            isActive = true;
            needAnimate = true;

            activatePlayerTimer.cancel();
            activatePlayerTimer = new Timer();
            activatePlayerTimer.schedule(new TableTimerTask(), 2000);

        }
    }

    /**
     * Runs animatePlayerAppear on the calling thread; with isActive false it hides the view. Any
     * tick still queued sees isActive false and does nothing.
     */
    public void deactivate() {
        synchronized (this) {
            isActive = false;
            needAnimate = false;

            slot0.finishTurn(true);
            slot1.finishTurn(true);
            slot2.finishTurn(true);
            animatePlayerAppear();
        }
    }

    /**
     * When active, the view fades from 0 to 1 over 500 ms, and setFillAfter keeps it fully opaque
     * afterwards.
     */
    public void animatePlayerAppear() {
        setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
        if (isActive) {
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            startAnimation(alphaAnimation);
        } else {
            clearAnimation();
        }
    }

    public GameTableBean getGameTable() {
        return gameTable;
    }

    /**
     * Assigning the table first matters, because prepareUI reads it at once.
     */
    public void setGameTable(GameTableBean gameTable) {
        this.gameTable = gameTable;
        prepareUI();
    }

    /**
     * Cancels the timer and releases the seats, table and animation. Every field it nulls is
     * dereferenced by the other methods, so this must be the last call on the view.
     */
    public void clearView() {
        clearAnimation();
        activatePlayerTimer.cancel();

        activatePlayerTimer = null;

        while (!activePlayersSlot.isEmpty())
            activePlayersSlot.remove(0);
        activePlayersSlot.clear();
        slot0.clearView();
        slot0 = null;

        slot1.clearView();
        slot1 = null;

        slot2.clearView();
        slot2 = null;

        gameTable = null;
        context = null;
        alphaAnimation = null;
    }

    /**
     * Besides stopping seat image loading, this cancels the tick timer, so the cycle stays stopped
     * until activate.
     */
    public void clearImages() {
        activatePlayerTimer.cancel();

        slot0.removeImageLoading();
        slot1.removeImageLoading();
        slot2.removeImageLoading();
    }

    /**
     * Timer task that forwards each tick to onMoveTick on the Timer's thread.
     */
    private class TableTimerTask extends TimerTask {
        public void run() {
            onMoveTick();
        }
    }
}
