/*
 * Tracks whether the local player currently owes a rebuy, announces that need with its limits,
 * sends the chosen amount to the server and reports the server's answer. needRebuy raises the flag
 * and posts NEEDED; a successful server reply or any in-game status change clears it. A
 * cancellation coming from the rebuy window while the flag is still raised posts CANCELLED and
 * makes the player leave the game.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.RebuyEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameInGameStatusChangedArgs;
import com.quabelia.common.event.eventargs.NetworkMessageDoRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkServerRebuyArgs;
import com.quabelia.common.event.eventargs.RebuyCancelledArgs;
import com.quabelia.common.event.eventargs.RebuyCompletedArgs;
import com.quabelia.common.event.eventargs.RebuyNeededArgs;
import com.quabelia.common.event.eventargs.UIRebuyCancelledArgs;

/**
 * Class for handling user requests for rebuy, also rebuy cancellation
 * and start over the rebuy requests from server
 */
public final class RebuyComponent
{
    private static final RebuyComponent INSTANCE = new RebuyComponent();

    private boolean needRebuy;
    /**
     * Last amount sent by rebuy; onRebuy reports this value in the completed event, so it must be
     * set before the server replies.
     */
    private double rebuy;


    public static RebuyComponent getInstance()
    {
        return INSTANCE;
    }

    private RebuyComponent()
    {
        subscribeToEvents();
    }

    /*
     ******************************************************************************
     * EVENTS
     ******************************************************************************
    */
    public void subscribeToEvents()
    {
        /* subscribe to server rebuy event */
        EventComponent.getInstance().subscribe(
                NetworkEvents.SERVER_REBUY,
                this,
                "onRebuy"
        );

        /* subscribe to event when rebuy window closed */
        EventComponent.getInstance().subscribe(
                UIEvents.REBUY_CANCELLED,
                this,
                "onRebuyCancelled"
        );

        /* subscribe to game in-game status changed event */
        EventComponent.getInstance().subscribe(
                GameEvents.STATUS_CHANGED,
                this,
                "onInGameStatusChanged"
        );
    }

    public void unsubscribeFromEvents()
    {
        EventComponent.getInstance().unsubscribe(this);
    }

    /*
     ******************************************************************************
     * METHODS
     ******************************************************************************
    */
    public void needRebuy(double min, double max, double default_)
    {
        needRebuy = true;
        EventComponent.getInstance().post(RebuyEvents.NEEDED,
                this,
                new RebuyNeededArgs(
                        min,
                        max,
                        default_));
    }

    public void needRebuy(double min, double max)
    {
        // The default amount is the maximum, e.g. needRebuy(100, 500) posts limits 100..500 with
        // default 500.
        needRebuy(min, max, max);
    }

    public void rebuy(double money)
    {
        rebuy = money;
        NetworkMessageDoRebuyArgs args = new NetworkMessageDoRebuyArgs(rebuy);
        MessagingComponent.getInstance().sendEvent(NetworkEvents.MESSAGE_DO_REBUY, args);
    }

    /*
     ******************************************************************************
     * EVENTS
     ******************************************************************************
    */
    public void onRebuyCancelled(UIRebuyCancelledArgs largs)
    {
        // Both conditions are needed: a window closed for another reason, or after the rebuy was
        // already satisfied, must not make the player leave.
        if (largs.isFromRebuy() && needRebuy)
        {
            RebuyCancelledArgs rargs = new RebuyCancelledArgs();
            EventComponent.getInstance().post(RebuyEvents.CANCELLED, this, rargs);
            GameComponent.getInstance().leave();
        }
    }

    public void onInGameStatusChanged(GameInGameStatusChangedArgs args)
    {
        // Any status change clears the pending flag, whatever the new status is.
        needRebuy = false;
    }

    public void onRebuy(NetworkServerRebuyArgs networkArgs)
    {
        if(networkArgs.isSuccess())
        {
            needRebuy = false;
            PersonsComponent.getInstance().findLocal();
        }
        // Posted whether or not the rebuy succeeded; on failure the flag stays raised, so a later
        // cancel from the window still leaves the game.
        RebuyCompletedArgs rebuyArgs = new RebuyCompletedArgs(rebuy, networkArgs.isSuccess());
        EventComponent.getInstance().post(RebuyEvents.COMPLETED, this, rebuyArgs);
    }
}
