/*
 * Event data for a received invitation, holding a user id, a player name and the table data. Until
 * the setters run, userId is -1 and both the name and the table are null, so readers must handle
 * null.
 */
package com.quabelia.common.event.eventargs;

public class NetworkNotificationOnInvitedToPlayArgs extends EventArgs {
    private long userId = -1;
    private String playerName = null;
    private NetworkOnTableByIdData table = null;

    public long getUserId() {
        return userId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public NetworkOnTableByIdData getTable() {
        return table;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setTable(NetworkOnTableByIdData table) {
        this.table = table;
    }
}
