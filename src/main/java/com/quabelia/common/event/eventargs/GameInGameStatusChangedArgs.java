/*
 * Wraps one in-game status value for a status change event.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class GameInGameStatusChangedArgs extends GameArgs {

    /**
     * The constructor always overwrites the None default and stores whatever it is given, null
     * included.
     */
    private GeneralEnums.InGameStatusEnum inGameStatus = GeneralEnums.InGameStatusEnum.None;

    public GameInGameStatusChangedArgs(GeneralEnums.InGameStatusEnum inGameStatus) {
            this.inGameStatus = inGameStatus;
    }

    public GeneralEnums.InGameStatusEnum getInGameStatus() {
        return inGameStatus;
    }

}
