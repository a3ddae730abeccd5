/*
 * Holds one player's round state: two card slots, a pot, a status and the last move taken.
 * resetState clears both slots, empties the pot and sets the status to None, while lastMove keeps
 * its value.
 */
package com.quabelia.blackjack.logic.gameplay.player;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.pots.PotBean;

public class PlayerDataBean {
    private PlayerSlotBean[] slots;
    private LogicEnums.PlayerStatus status;
    private final PotBean pot;
    private LogicEnums.TurnType lastMove;

    public PlayerDataBean(){
    	this.pot = new PotBean();
    	this.status = LogicEnums.PlayerStatus.None;
    	// Exactly two slots are created here and never replaced, so getSlot accepts only 0 and 1.
    	// Any other index throws ArrayIndexOutOfBoundsException.
    	this.slots = new PlayerSlotBean[2];
    	
    	this.slots[0] = new PlayerSlotBean();
    	this.slots[1] = new PlayerSlotBean();
    }
    
    public void resetState() {
        this.slots[0].resetState();
        this.slots[1].resetState();
        // The pot is final, so it is emptied by setting its money to zero rather than being
        // replaced.
        this.pot.setMoney(0.0);
        this.status = LogicEnums.PlayerStatus.None;
	}

	public PotBean getPot() {
		return pot;
	}
	
	public LogicEnums.PlayerStatus getStatus() {
		return status;
	}

	public void setStatus(LogicEnums.PlayerStatus status) {
		this.status = status;
	}

	public PlayerSlotBean getSlot(int slotId) {
		return this.slots[slotId];
	}

	public void setLastMove(LogicEnums.TurnType lastMove) {
		this.lastMove = lastMove;
	}

	public LogicEnums.TurnType getLastMove() {
		return this.lastMove;
	}

}
