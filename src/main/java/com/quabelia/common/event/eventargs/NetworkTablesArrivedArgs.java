/*
 * Holds one page of a table listing: page number, total page count, an int time stamp and the
 * rooms on that page. The three ints start at -1 until set, and rooms starts as an empty list that
 * setRooms replaces with the caller's own list.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkTablesArrivedArgs extends EventArgs {

    private int page = -1;
    private int totalPages = -1;
    private int timeStamp = -1;

    private List<NetworkTablesRoomData> rooms = new ArrayList<NetworkTablesRoomData>();

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public List<NetworkTablesRoomData> getRooms() {
        return rooms;
    }

    public void setPage( int page ) {
        this.page = page;
    }

    public void setTotalPages( int totalPages ) {
        this.totalPages = totalPages;
    }

    public void setTimeStamp( int timeStamp ) {
        this.timeStamp = timeStamp;
    }

    public void setRooms( List<NetworkTablesRoomData> rooms ) {
        this.rooms = rooms;
    }
}
