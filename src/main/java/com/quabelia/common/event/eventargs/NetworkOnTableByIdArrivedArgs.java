/*
 * Wraps one table description for an event; the reference is null until setTable runs, so getTable
 * can return null.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnTableByIdArrivedArgs extends EventArgs {
    private NetworkOnTableByIdData table = null;

    public NetworkOnTableByIdData getTable() {
        return table;
    }

    public void setTable(NetworkOnTableByIdData table) {
        this.table = table;
    }
}
