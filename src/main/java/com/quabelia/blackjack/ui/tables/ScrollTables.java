/*
 * Turns horizontal drags over a row of equally sized tables into snapping moves and reports which
 * table ends up selected. onTouchEvent follows the finger through down, move and up events. On
 * release it picks the new 1-based currentTable and computes a target scroll from tableSize and
 * displayWidth. It then starts background threads that post small scroll steps to the UI thread of
 * the table join activity. Another thread reports the zero-based selection to the ISelectedTable
 * handler after a short delay, and two quick taps join the current table instead.
 */
package com.quabelia.blackjack.ui.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.ui.listeners.ISelectedTable;

public class ScrollTables extends HorizontalScrollView implements OnGestureListener{

    private GestureDetector detector;
    /**
     * Last raw finger position, updated on each move, so each move scrolls by the change since the
     * previous event.
     */
    private int currentX;
    private int currentY;
   
    private int downX;
    private int upX;

    private ISelectedTable eventHandler;
    
    /**
     * 1-based index of the selected table, clamped to 1..maxElements on each release; handlers
     * receive currentTable-1.
     */
    private int currentTable = 1;
    
    /**
     * Last target scroll in pixels, not counting the scroll_table_offset dimension; a backward
     * move subtracts from this value instead of recomputing it.
     */
    private int scrollByTable = 0;
    
    /**
     * Raw X at touch down; travel from it under 15 px counts as a tap, not a drag.
     */
    private int firstX;
    
    private int deltaTo;
    private int deltaBy;
    private int scrollRemaining;
    private int maxElements = 1; 
    
    private int tableSize;
    
    private int displayWidth=0;
    
    /**
     * Number of tables the next release moves: 1 normally, or 2 when a drag spans almost the whole
     * display. -1 marks a finger that paused during the drag, which rules out the double step.
     */
    private int fullscrolling = 1;
    
    /**
     * Margin in pixels: a drag longer than displayWidth minus this value counts as a full-width
     * swipe.
     */
    private final int scrollLimit = 120;
    
    /**
     * Minimum travel in pixels for a release to change the table; shorter drags snap back to the
     * current one.
     */
    private int tableScrollZone = 120;
    
    /**
     * Time of the last tap release, or 0 after a swipe, so a swipe between two taps prevents a
     * double tap.
     */
    private long lastTime = 0;
        
    public ScrollTables(Context context) {
        super(context);
        initDetector();
    }

    public ScrollTables(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetector();
    }

    public ScrollTables(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetector();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event, but its listener callbacks below return false or do
        // nothing, so only the switch that follows drives scrolling.
        detector.onTouchEvent(event);
        int x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = (int)event.getRawX(); 
                currentY = (int)event.getRawY();
                firstX = currentX;
                downX = currentX; 
                // Returning true claims the gesture, so the move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
            	x = (int)event.getRawX(); 
                int y = (int)event.getRawY();
                // Movement within 15 px of the start neither scrolls nor deselects, so a tap does
                // not nudge the row.
                if(Math.abs(firstX - x) > 15) {
                    if(eventHandler!=null) eventHandler.deactivateCurrentTable();
                	smoothScrollBy(currentX - x, currentY - y);  
                }
                // Two move events at the same X mean the finger stopped, which rules out the
                // double step on release.
                if(currentX == x) fullscrolling = -1;
                currentX = x;
                currentY = y;
               
                break;
            case MotionEvent.ACTION_UP:
            	
            	long currentTime = System.currentTimeMillis();
            	// Two taps (releases within the 15 px dead zone) within 500 ms are treated as a
            	// double tap and join the current table without snapping; a swipe is no tap.
            	boolean tap = Math.abs(firstX - (int)event.getRawX()) < 15;
            	if(tap && currentTime - lastTime < 500){
            		if(eventHandler!=null) eventHandler.onTableJoin(currentTable-1);
            		fullscrolling = 1;
            		return true;
            	}
            	lastTime = tap ? currentTime : 0;
            	
            	x = (int)event.getRawX();
                upX = x; 
                int diff = Math.abs(firstX - x);
                // A single tap that is not part of a double tap returns here without snapping or
                // selecting.
                if(diff < 15) return false;
                int dir = 1;
                // Example: a displayWidth of 800 minus the 120 limit gives 680, so a 700 px drag
                // with no pause moves two tables.
                if(Math.abs(upX - downX) > (displayWidth - scrollLimit) && fullscrolling!=-1) fullscrolling = 2;
                if(fullscrolling == -1){
                    fullscrolling = 1;
                }
                // A drag to the right (x larger than firstX) goes to an earlier table and a drag
                // to the left to a later one; dir stays 1 when travel is within the zone.
                if(diff > tableScrollZone){
                    if(firstX - x < 0){
                       currentTable-=fullscrolling;
                       dir = -1;
                    }else{
                        currentTable+=fullscrolling;
                        dir = 1;
                    }
                }
                // Clamping to 1..maxElements keeps a step past either end on the first or last
                // table.
                if(currentTable<=0){
                    currentTable = 1;
                }else{
                    if(currentTable>maxElements) currentTable = maxElements;
                }
                if(dir>0){                   
                    // Centers the chosen table on the display: with tableSize 300, displayWidth
                    // 800 and currentTable 3, the target is 600 - 250 = 350.
                    scrollByTable = tableSize*(currentTable-1) - (displayWidth-tableSize)/2;
                }else{
                    // Going back shifts the previous target by one or two table widths instead of
                    // recomputing it from currentTable.
                    scrollByTable -= tableSize*fullscrolling;    
                }
                if(scrollByTable < 0) scrollByTable = 0;
               
                Thread myThread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        // Signed distance from the current scroll to the target plus the offset
                        // dimension; its sign picks the direction of the steps below.
                        deltaTo = getScrollX() - scrollByTable - getResources().getDimensionPixelOffset(R.dimen.scroll_table_offset);
                        
                        int lastI = Integer.MIN_VALUE;
                        // Posts |deltaTo|+1 one-pixel scroll steps to the UI thread, one per
                        // millisecond; a step is skipped while no table join activity exists.
                        for(int i=Math.abs(deltaTo);i>=0;i--){
                           if(i == lastI) continue;
                           lastI = i; 
                           try {
                               Thread.sleep(1);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                           if(BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                    smoothScrollBy(deltaTo<0 ? 1 : -1, currentY);                                   
                               }
                           });                           
                        }
                        // For any table after the first, once the scroll is past the offset, one
                        // smoothScrollTo 400 ms later lands the row exactly on the target if the
                        // one-pixel steps missed it.
                        if(currentTable!=1 && getScrollX()>= getResources().getDimensionPixelOffset(R.dimen.scroll_table_offset)){
                            if(getScrollX() != (scrollByTable + getResources().getDimensionPixelOffset(R.dimen.scroll_table_offset))){
                               Thread lastThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
											Thread.sleep(400);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
                                        
                                       	if(BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
											
												smoothScrollTo(scrollByTable + getResources().getDimensionPixelOffset(R.dimen.scroll_table_offset), getScrollY());
											}
                                       	});
                                	}
                                    
                                });
                                lastThread.start();
                            }
                        }else{
                        	// In the other case the row is walked back toward scroll 0, one pixel
                        	// per millisecond.
                        	deltaBy = getScrollX();
                            Thread scrollBy = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    
                                    for(int i=Math.abs(deltaBy);i>=0;i--){
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if(BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                                        	@Override
                                            public void run() {
                                        		smoothScrollBy(-1,currentY);                                          
                                            }
                                        });
                                    }
                                    
                                    // If pixels are still left, a smoothScrollTo one pixel lower
                                    // is posted every 10 ms until scrollRemaining reaches 0; each
                                    // post copies remaining into a final, so it uses its own
                                    // value.
                                    if(getScrollX() != 0){
                                    	scrollRemaining = getScrollX();
	                                    while(scrollRemaining>0){
	                                        try {
	                                            Thread.sleep(10);
	                                        } catch (InterruptedException e) {
	                                            e.printStackTrace();
	                                        }
	                                        final int remaining = --scrollRemaining;
	                                        if(BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
	                                            @Override
	                                            public void run() {
	                                            	smoothScrollTo(remaining, currentY);
	                                            }
	                                        });
	                                    } 
                                    }
                                   
                                }
                            });
                            scrollBy.start();
                        }
                    }                    
                });
                myThread.start();
                // This copy is taken before fullscrolling is reset below, so the delay thread
                // still knows whether a double step happened.
                final int step = fullscrolling;
                if(eventHandler!=null){
                    Thread onTableChanged = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Waits 500 ms after a double step and 300 ms otherwise before
                            // reporting, which gives the scroll time to move.
                            if(step==2){
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                           if(BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads currentTable when the post runs and passes it
                                    // zero-based.
                                    eventHandler.OnTableSelected(currentTable-1);
                                }
                            }); 
                        }
                    });
                    onTableChanged.start();
                }
                // Reset here for the next drag; the delay thread above took its step before.
                fullscrolling = 1;
               return true;
            default:
                return true;
        }
        return true;            
    }
    
    public void setTableSize(int tableSize){
        // Width of one table in pixels, used for target offsets; it stays 0 until set.
        this.tableSize = tableSize;
    }
    
    public void setMaxElements(int maxElements){
        this.maxElements = maxElements;
        // A new list starts at its first table, which TablesGallery selects.
        currentTable = 1;
    }
    
    public void setDisplayWidth(int displayWidth){
        // Width used to center the row and to measure the double step; it starts at 0.
        this.displayWidth = displayWidth;
    }
    
    public void setEventHandler(ISelectedTable eventHandler){
        this.eventHandler = eventHandler;
    }
    
    private void initDetector(){
        detector = new GestureDetector(getContext(), this);  
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
