/*
 * Keeps a paged cache of game tables for one game set, built from network replies. reload or
 * setGameSetId clears the cache and asks for page 0, and requestNextPage and requestPage ask for
 * further pages. Each request carries a fresh stamp, so onTablesArrived applies only the reply to
 * the latest request. An accepted reply updates the page count, stores its rooms as GameTableBean
 * entries in a TablePageBean, and posts TABLESPAGE_LOADED. By-id requests build bare tables and
 * post TABLESBYID_LOADED without touching the page cache.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkOnTableByIdArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnTableByIdData;
import com.quabelia.common.event.eventargs.NetworkOnTablesByIdArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkTableByIdRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkTablesByIdRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesRoomData;
import com.quabelia.common.event.eventargs.NetworkTablesRoomPlayerData;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.common.event.eventargs.OnTablesPageLoadedArgs;
import com.quabelia.common.utils.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows to load the list of available tables with pages support.
 */
public final class TablesComponent
{
    /**
     * Created on the first getInstance call; the constructor subscribes it to the network events,
     * so later code reaches one shared cache.
     */
    private static TablesComponent        instance         = null;
    private final List<TablePageBean>     pages            = new ArrayList<>();
    /**
     * Static counter shared by every request; each loadPage sends the next value and only a reply
     * carrying the current value is accepted. For example, loading page 0 then page 1 sends stamps
     * 1 and 2, and a late reply stamped 1 is dropped.
     */
    private static int                    requestTimestamp = 0;

    /**
     * Set to -1 by reload until a reply arrives, so until then requestNextPage returns false and
     * requestPage ignores every page.
     */
    private int                           totalPages;
    private int                           currentPage;
    /**
     * Stays -1 until setGameSetId is called; it is sent with every page request and stamped on
     * every table built from a page reply.
     */
    private int                           gameSetId        = -1;
    /**
     * busy is raised only by reload and cleared, with loaded set, by the first reply that matches
     * the latest stamp.
     */
    private boolean                       busy, loaded;


    public static TablesComponent getInstance()
    {
        if( instance == null )
            instance = new TablesComponent();
        return instance;
    }

    private TablesComponent()
    {
        subscribeToEvents();
    }

    public void subscribeToEvents()
    {
        // The handler methods are named here as strings, matching the public methods below.
        EventComponent.getInstance().subscribe( NetworkEvents.TABLES_ARRIVED, this, "onTablesArrived" );
        EventComponent.getInstance().subscribe( NetworkEvents.TABLES_BY_ID_ARRIVED, this, "onTablesByIdArrived" );
        EventComponent.getInstance().subscribe( NetworkEvents.TABLE_BY_ID_ARRIVED, this, "onTableByIdArrived" );
    }

    public void unsubscribeFromEvents()
    {
        EventComponent.getInstance().unsubscribe( this );
    }

    public void setGameSetId( int gameSetId )
    {
        this.gameSetId = gameSetId;
        this.reload();
    }

    public boolean requestNextPage()
    {
        // The counter advances before the request is sent. With 3 total pages, a current page of 1
        // loads page 2 and returns true; at page 2 nothing is sent and false is returned.
        if( currentPage < this.totalPages - 1 )
        {
            this.loadPage( ++this.currentPage );
            return true;
        }
        else
        {
            return false;
        }
    }

    public void requestPage( int page )
    {
        // Out-of-range pages, including any page while totalPages is -1, are ignored without
        // sending a request.
        if( page >= 0 && page < this.totalPages )
        {
            this.currentPage = page;
            this.loadPage( page );
        }
    }

    public List<GameTableBean> findAll()
    {
        List<GameTableBean> arr = new ArrayList<>();

        for( TablePageBean tablePages : this.pages )
            for( GameTableBean table : tablePages.findAllTables() )
            arr.add( table );

        return arr;
    }

    /**
     * Returns null, not an empty list, when the page has not been stored.
     */
    public List<GameTableBean> findByPage( int page )
    {
        List<GameTableBean> result = null;

        for( TablePageBean tablePages : this.pages )
        {
            if( tablePages.getPage() == page )
            {
                result = tablePages.findAllTables();
                break;
            }
        }
        return result;
    }

    public boolean isPageLoaded( int page )
    {
        boolean result = false;

        for( TablePageBean tablePages : this.pages )
        {
            if( tablePages.getPage() == page )
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public void reload()
    {
        this.pages.clear();
        this.totalPages = -1;
        this.currentPage = 0;
        this.loaded = false;
        this.busy = true;
        this.loadPage( this.currentPage );
    }

    public void loadPage( int page )
    {
        // loadPage changes no cache state itself; the page is stored only when its reply passes
        // the stamp check.
        NetworkTablesRequestArgs args = new NetworkTablesRequestArgs( this.gameSetId, page, ++requestTimestamp );
        MessagingComponent.getInstance().sendEvent( NetworkEvents.TABLES_REQUEST, args );
    }

    public void onTablesArrived( NetworkTablesArrivedArgs nargs )
    {
        if( nargs.getTimeStamp() == requestTimestamp )
        {
            // A negative page number stores nothing and leaves totalPages as it was, but the reply
            // still marks loading finished and posts the event.
            if( nargs.getPage() >= 0 )
            {
                this.totalPages = nargs.getTotalPages();

                List<GameTableBean> tables = new ArrayList<>();
                for( NetworkTablesRoomData room : nargs.getRooms() )
                {
                    // The AI seed is set from the room id before this room's players are named.
                    PersonsComponent.setAiSeed( room.getRoomId() );
                    // slot counts every entry, empty ones too, so map keys keep seat positions:
                    // ids 5, 0, -7 give slot 0 for player 5 and slot 2 for the AI, with slot 1
                    // absent.
                    int slot = 0;
                    Map<Integer, SocialPersonBean> players = new HashMap<>();
                    for( NetworkTablesRoomPlayerData playerData : room.getPlayers() )
                    {
                        // Id 0 marks an empty seat; a negative id is an AI seat named from
                        // PersonsComponent, and only positive ids get a looked-up avatar.
                        if( playerData.getPlayerId() != 0 )
                        {
                            String playerName;
                            if( playerData.getPlayerId() < 0 )
                            {
                                playerName = PersonsComponent.getNextAiName();
                            }
                            else
                            {
                                playerName = playerData.getName();
                            }
                            PLog.d( "TablesComponent", "name = " + playerName );

                            SocialPersonBean social = new SocialPersonBean( null, playerData.getPlayerId(), playerName );
                            if( playerData.getPlayerId() > 0 )
                            {
                                social.setAvatar( PersonsComponent.getPersonAvatar( playerData.getPlayerId() ) );
                            }
                            players.put( slot, social );
                        }
                        slot++;
                    }

                    final GameTableBean table = new GameTableBean( room.getRoomId(), this.gameSetId, players, room.isCanJoinPlayer(), room.isCanJoinSpectator() );
                    table.setSeed( room.getSeed() );
                    tables.add( table );
                }

                final TablePageBean page = new TablePageBean( nargs.getPage(), tables );
                // Pages are appended in arrival order; a page loaded again replaces its earlier
                // entry, so findAll lists each of its tables once.
                for( int i = pages.size() - 1; i >= 0; i-- )
                    if( pages.get( i ).getPage() == page.getPage() )
                        pages.remove( i );
                pages.add( page );
            }

            this.loaded = true;
            this.busy = false;
            // The event carries the reply's page number, including a negative one.
            EventComponent.getInstance().post( GeneralEvents.TABLESPAGE_LOADED, this, new OnTablesPageLoadedArgs( nargs.getPage() ) );
        }
    }

    public void requestTable( int tableId )
    {
        MessagingComponent.getInstance().sendEvent( NetworkEvents.TABLE_BY_ID_REQUEST, new NetworkTableByIdRequestArgs( tableId ) );
    }

    public void onTableByIdArrived( NetworkOnTableByIdArrivedArgs nargs )
    {
        GameTableBean table = this.onTableByIdDataToGameTable( nargs.getTable() );
        EventComponent.getInstance().post( GeneralEvents.TABLESBYID_LOADED, this, new OnTablesByIdLoadedArgs( table ) );
    }

    public void requestTables( List<Integer> tableIds )
    {
        NetworkTablesByIdRequestArgs args = new NetworkTablesByIdRequestArgs();
        args.getTables().addAll( tableIds );
        MessagingComponent.getInstance().sendEvent( NetworkEvents.TABLES_BY_ID_REQUEST, args );
    }

    public void onTablesByIdArrived( NetworkOnTablesByIdArrivedArgs nargs )
    {
        List<GameTableBean> tables = new ArrayList<>();

        for( NetworkOnTableByIdData t : nargs.getTables() )
            tables.add( this.onTableByIdDataToGameTable( t ) );

        EventComponent.getInstance().post( GeneralEvents.TABLESBYID_LOADED, this, new OnTablesByIdLoadedArgs( tables ) );
        tables.clear();
    }

    public GameTableBean onTableByIdDataToGameTable( NetworkOnTableByIdData tableData )
    {
        // The player map is null, so tables built from by-id data carry no seat information, and
        // their game set comes from the reply, not from this component.
        return new GameTableBean( tableData.getTableId(), tableData.getGameSetId(), null, tableData.isCanJoinPlayer(), tableData.isCanJoinSpectator() );
    }

    public int getGameSetId()
    {
        return gameSetId;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public boolean isBusy()
    {
        return busy;
    }

    public boolean isLoaded()
    {
        return loaded;
    }
}
