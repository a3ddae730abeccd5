/*
 * Request for one page of tables within a game set, with an int time stamp alongside; all three
 * values are set once in the constructor and have no setters.
 */
package com.quabelia.common.event.eventargs;

public class NetworkTablesRequestArgs extends NetworkMessageArgs {

    private final int gameSetId;
    private final int page;
    private final int timeStamp;

    public NetworkTablesRequestArgs( int gameSetId_, int page_, int timeStamp_ ) {
        super();
        this.gameSetId = gameSetId_;
        this.page = page_;
        this.timeStamp = timeStamp_;
    }

    public int getGameSetId() {
        return gameSetId;
    }

    public int getPage() {
        return page;
    }

    public int getTimeStamp() {
        return timeStamp;
    }
}
