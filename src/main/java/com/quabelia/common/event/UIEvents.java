/*
 * Holds event ids for user interface actions and steps, each a shared EventIdBean whose string
 * starts with ui. Blank lines split the constants into groups. The first group covers player
 * actions such as joining a table, rebuying, sending a gift, selecting an item and sitting in a
 * slot. Then come two timer ids, four ids whose names end in Finished and follow game steps such
 * as starting a hand or changing the betting round, and a started and finished pair for game
 * screen navigation.
 */
package com.quabelia.common.event;

public interface UIEvents {
    static final EventIdBean PLAYER_DO_TURN_FINISHED = new EventIdBean("uiDoTurnFinished");
    static final EventIdBean JOIN_TABLE              = new EventIdBean("uiJoinTable");
    static final EventIdBean DO_REBUY_FINISHED       = new EventIdBean("uiDoRebuyFinished");
    static final EventIdBean SEND_GIFT               = new EventIdBean("uiSendGift");
    static final EventIdBean INIT_REBUY              = new EventIdBean("uiInitRebuy");
    static final EventIdBean REBUY_CONFIRMED         = new EventIdBean("uiRebuyConfirmed");
    static final EventIdBean REBUY_CANCELLED         = new EventIdBean("uiRebuyCancelled");
    static final EventIdBean QUIT_TABLE              = new EventIdBean("uiQuitTable");
    static final EventIdBean ITEM_SELECTED           = new EventIdBean("uiItemSelected");
    static final EventIdBean SIT_TO_SLOT             = new EventIdBean("uiSitToSlot");

    /**
     * Only these two ids carry the _nodelay suffix after the event name.
     */
    static final EventIdBean TIMER_STARTED                  = new EventIdBean("uiTimerStarted_nodelay");
    static final EventIdBean TIMER_STOPED                   = new EventIdBean("uiTimerStoped_nodelay");

    static final EventIdBean START_HAND_FINISHED            = new EventIdBean("uiStartHandFinished");
    static final EventIdBean TABLE_CARDS_CHANGED_FINISHED   = new EventIdBean("uiTableCardsChangedFinished");
    static final EventIdBean WINNER_FINISHED                = new EventIdBean("uiWinnerFinished");
    static final EventIdBean BETTING_ROUND_CHANGED_FINISHED = new EventIdBean("uiBettingRoundChangedFinished");

    static final EventIdBean GAME_SCREEN_NAVIGATE_STARTED   = new EventIdBean("uiGameScreenNavigateStarted");
    static final EventIdBean GAME_SCREEN_NAVIGATE_FINISHED  = new EventIdBean("uiGameScreenNavigateFinished");

}
