package com.quabelia.blackjack.logic;

import java.util.List;

/**
 * Bean class which contains one loaded page of tables
 */
public class TablePageBean
{
    /* page in table range, that was loaded */
    private final int page;

    /* list of table beans */
    private final List<GameTableBean> tables;


    public TablePageBean(int page, List<GameTableBean> tables)
    {
        this.page = page;
        // The list reference is stored as given, and findAllTables returns that same list.
        this.tables = tables;
    }

    public List<GameTableBean> findAllTables()
    {
        return tables;
    }

    /**
     * Returns the first table with this id, or null when the page has none.
     */
    public GameTableBean findTableById(int tableId)
    {
        GameTableBean result = null;
        for (GameTableBean gameTable : tables)
        {
            if (gameTable.getTableId() == tableId)
            {
                result = gameTable;
                break;
            }
        }
        return result;
    }

    public int getPage()
    {
        return page;
    }
}
