/*
 * Describes one table: free player and spectator slots, a buy-in range, table and game set ids, a
 * match result code and two join flags, each set through its own setter. One instance is wrapped
 * by NetworkOnTableByIdArrivedArgs, and several are collected in NetworkOnTablesByIdArrivedArgs.
 * Because it extends EventArgs, it can also be passed as event data directly.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnTableByIdData extends EventArgs {

    /**
     * The slot counts and both ids start at -1 until set.
     */
    private int freePlayerSlots = -1;
    private int freeSpectatorSlots = -1;
    private int gameSetId = -1;
    private int tableId = -1;
    /**
     * A plain int that no code here interprets; it stays -1 until setMatchResult is called.
     */
    private int matchResult = -1;
    /**
     * Both buy-in bounds start at 0, and each setter stores its value on its own, so readers get
     * whatever pair was last set.
     */
    private double minBuyin = 0;
    private double maxBuyin = 0;
    /**
     * Both join flags start false, so a table reads as not joinable until they are set.
     */
    private boolean canJoinPlayer = false;
    private boolean canJoinSpectator = false;

    public boolean isCanJoinPlayer() {
        return canJoinPlayer;
    }

    public boolean isCanJoinSpectator() {
        return canJoinSpectator;
    }

    public int getFreePlayerSlots() {
        return freePlayerSlots;
    }

    public int getFreeSpectatorSlots() {
        return freeSpectatorSlots;
    }

    public double getMinBuyin() {
        return minBuyin;
    }

    public double getMaxBuyin() {
        return maxBuyin;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public int getTableId() {
        return tableId;
    }

    public int getMatchResult() {
        return matchResult;
    }

    public void setCanJoinPlayer(boolean canJoinPlayer) {
        this.canJoinPlayer = canJoinPlayer;
    }

    public void setCanJoinSpectator(boolean canJoinSpectator) {
        this.canJoinSpectator = canJoinSpectator;
    }

    public void setFreePlayerSlots(int freePlayerSlots) {
        this.freePlayerSlots = freePlayerSlots;
    }

    public void setFreeSpectatorSlots(int freeSpectatorSlots) {
        this.freeSpectatorSlots = freeSpectatorSlots;
    }

    public void setMinBuyin(double minBuyin) {
        this.minBuyin = minBuyin;
    }

    public void setMaxBuyin(double maxBuyin) {
        this.maxBuyin = maxBuyin;
    }

    public void setGameSetId(int gameSetId) {
        this.gameSetId = gameSetId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public void setMatchResult(int matchResult) {
        this.matchResult = matchResult;
    }
}
