/*
 * A horizontal scroller of table views in which one table at a time is selected and hosts the
 * single shared TableViewItem seat preview. populateGallery rebuilds the scroll content from a
 * list of EmptyTable views, with a leading spacer and a trailing 90-pixel spacer, then selects the
 * first table. ScrollTables reports selections back through OnTableSelected, because this class is
 * its event handler. Selecting a table deactivates and hides the preview on the previous table,
 * binds the preview to the new table's game data, starts an edge or center animation and shows the
 * preview there. activeTable is -1 while nothing is selected.
 */
package com.quabelia.blackjack.ui.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.ui.listeners.ISelectedTable;

import java.util.ArrayList;
import java.util.List;

/**
 * TablesGallery Custom Gallery. Consists of many table images separated by invisible spaces
 */
public class TablesGallery extends FrameLayout implements ISelectedTable {

    /**
     * Receives the content and calls back into this class on selection.
     */
    private ScrollTables gallery;                        //main gallery

    private Context context;

    /**
     * Tables in display order; the position values passed to OnTableSelected and onTableJoin index
     * this list.
     */
    private List<EmptyTable> tables = new ArrayList<EmptyTable>(); //list of tables

    /**
     * The one preview moved between tables; only the active table shows it.
     */
    private TableViewItem slotItem;

    /**
     * Index into tables of the selected table, or -1 for none; it can briefly exceed the list, so
     * every use checks the size.
     */
    private int activeTable = -1;

    /**
     * Must be set before populateGallery, which passes it to the gallery.
     */
    private int displayWidth = 0;                        // display width.

    public TablesGallery(Context context) {
        super(context);
        this.context = context;

        gallery = new ScrollTables(context);
        gallery.setEventHandler(this);
        addView(gallery);

        prepareSlotView();
    }

    public TablesGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        gallery = new ScrollTables(context);
        gallery.setEventHandler(this);
        addView(gallery);

        prepareSlotView();
    }

    public TablesGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        gallery = new ScrollTables(context);
        gallery.setEventHandler(this);
        addView(gallery);

        prepareSlotView();
    }

    /**
     * Created once and reused for every table selection.
     */
    private void prepareSlotView() {
        slotItem = new TableViewItem(context);
    }

    public void populateGallery(java.util.List<EmptyTable> tablesItems) {
        // The table selected in the old list gives up the shared slot view before the list goes.
        deactivateCurrentTable();
        // The old selection is dropped before the list is replaced.
        activeTable = -1;
        while (!tables.isEmpty())
            tables.remove(0);
        tables.clear();
        tables.addAll(tablesItems);

        LinearLayout linearLayout = new LinearLayout(context);
        int tableWidth = getResources().getDimensionPixelOffset(R.dimen.table_view_width);

        // A leading spacer with the width of scroll_table_offset sits before the first table.
        linearLayout.addView(new View(getContext()),
                new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.scroll_table_offset), FrameLayout.LayoutParams.FILL_PARENT));
        for (EmptyTable table : tables) {
            FrameLayout item = new FrameLayout(context);
            // Each table is wrapped in its own FrameLayout and centered at the fixed
            // table_view_width by table_view_height size.
            item.addView(table, new FrameLayout.LayoutParams(tableWidth, getResources().getDimensionPixelOffset(R.dimen.table_view_height), Gravity.CENTER));
            linearLayout.addView(item);
        }

        linearLayout.addView(new View(getContext()),
                new FrameLayout.LayoutParams(90, FrameLayout.LayoutParams.FILL_PARENT));

        // The gallery receives the table width, count and display width before its old content is
        // replaced.
        gallery.setTableSize(tableWidth);
        gallery.setMaxElements(tables.size());
        gallery.setDisplayWidth(displayWidth);
        gallery.removeAllViews();
        gallery.addView(linearLayout);
        gallery.setSmoothScrollingEnabled(true);

        // An empty list leaves activeTable at -1 with no preview shown.
        if (tables.size() > 0) {
            OnTableSelected(0);
        }
    }

    /**
     * Hides the preview on the active table but, unlike deactivateCurrentTable, leaves its scale
     * animation as is, then empties the gallery.
     */
    public void clear() {
        if (activeTable != -1 && activeTable < tables.size()) {
            slotItem.deactivate();
            slotItem.clearImages();

            tables.get(activeTable).hideSlots();
        }

        while (!tables.isEmpty())
            tables.remove(0);
        tables.clear();
        gallery.removeAllViews();

        activeTable = -1;
    }

    /**
     * Negative positions are ignored. A position past the end still becomes activeTable, but no
     * table is shown.
     */
    public void OnTableSelected(int position) {

        if (position >= 0) {
            // Reselecting the active table runs this block as well as the two below, so the table
            // is shown, hidden and shown again.
            if (activeTable == position && tables.size() > position) {
                if (slotItem != null)
                    slotItem.setGameTable(tables.get(position).getGameTable());
                if (activeTable == 0)
                    tables.get(position).startLeftAnimation();
                else if (activeTable == tables.size() - 1)
                    tables.get(position).startRightAnimation();
                else
                    tables.get(position).startCenterAnimation();
                tables.get(position).showSlot(slotItem);
            }

            // For example, moving from table 2 to table 4 deactivates the preview and hides table
            // 2's seats first, then resets its scale before table 4 is set up.
            if ((activeTable >= 0 && activeTable < tables.size()) && !tables.isEmpty()) {
                slotItem.deactivate();
                slotItem.clearImages();
                tables.get(activeTable).hideSlots();
                tables.get(activeTable).resetScaleAnimation();
            }

            // Updated before the size check, so later guards compare it against the list size.
            activeTable = position;
            if (tables.size() > position) {
                if (slotItem != null)
                    slotItem.setGameTable(tables.get(position).getGameTable());
                // The first table scrolls the gallery back to the start and uses the left-edge
                // animation; the last uses the right-edge one.
                if (position == 0) {
                    gallery.scrollTo(0, 0);
                    tables.get(position).startLeftAnimation();
                } else if (position == tables.size() - 1) {
                    tables.get(position).startRightAnimation();
                } else {
                    tables.get(position).startCenterAnimation();
                }
                // The preview is attached only after the table's animation starts.
                tables.get(position).showSlot(slotItem);
            }

        }
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void onTableJoin(int position) {
        if (position >= 0 && position < tables.size())
            tables.get(position).join();
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    /**
     * Leaves activeTable unchanged; callers that replace the list reset it themselves.
     */
    public void deactivateCurrentTable() {
        if (activeTable != -1 && activeTable < tables.size()) {
            slotItem.deactivate();
            slotItem.clearImages();

            tables.get(activeTable).hideSlots();
            tables.get(activeTable).resetScaleAnimation();
        }
    }
}
