/*
 * Immutable table settings fixed at construction: the table and game set ids plus four timeout
 * values, read only through getters. Each value is stored exactly as passed in, with no conversion
 * or range check.
 */
package com.quabelia.blackjack.logic.gameplay;

public class TableBean {

    private final int tableId;
    private final int gameSetId;
    private final int rebuyTimeout;
    private final int moveTimeout;
    /**
     * Kept apart from moveTimeout so callers can read a separate move limit.
     */
    private final int moveTimeoutAi;
    private final int startHandTimeout;

    public TableBean(int tableId, int gameSetId, int rebuyTimeout, int moveTimeout, int moveTimeoutAi, int startHandTimeout) {
        this.tableId = tableId;
        this.gameSetId = gameSetId;
        this.rebuyTimeout = rebuyTimeout;
        this.moveTimeout = moveTimeout;
        this.moveTimeoutAi = moveTimeoutAi;
        this.startHandTimeout = startHandTimeout;
    }

    public int getTableId() {
        return tableId;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public int getRebuyTimeout() {
        return rebuyTimeout;
    }

    public int getMoveTimeout() {
        return moveTimeout;
    }

    public int getMoveTimeoutAi() {
        return moveTimeoutAi;
    }

    public int getStartHandTimeout() {
        return startHandTimeout;
    }
}
