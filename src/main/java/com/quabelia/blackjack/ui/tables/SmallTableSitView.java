/*
 * Draws one seat at a small table. With a person it shows the occupied background, a shortened
 * name and the person's avatar; without one it shows the empty-seat image shrunk to 80%.
 * populateWithPerson and removeImageLoading change the person and redraw through updatedView.
 * doTurn swaps in a highlighted background and starts a Timer whose task restores the normal one
 * after the given time, while finishTurn ends a turn early. clearView releases the bitmaps and
 * drops the image views, after which updatedView does nothing.
 */
package com.quabelia.blackjack.ui.tables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.utils.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SmallTableSitView extends FrameLayout implements IImageLoaderHandler {
    
    private PersonBean person;
    
    private ImageView bkg;
    private TextView topText;
    private TextView bottomText;
    private ImageView avatar;
    
    /**
     * Timer for the current turn highlight; each doTurn replaces it, and finishTurn and clearView
     * cancel it.
     */
    private Timer timer;
    
    /**
     * Set once a redraw has run with the views present; doTurn does nothing before that.
     */
    private boolean isLoaded = false;
    
    private Bitmap emptyHudBitmap;
    /**
     * Shrinks the empty seat to 80% around the center of the decoded bitmap, measured in pixels.
     */
    private ScaleAnimation emtySitAnimation;
    
    /**
     * The occupied and highlighted backgrounds are decoded on first use and reused until clearView
     * recycles them.
     */
    private Bitmap tableHud;
    private Bitmap tableHudSelected;
    

	public SmallTableSitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // context is assigned before init because init uses it to get the inflater.
        this.context = context;
        init();
    }
    public SmallTableSitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public SmallTableSitView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /******************************************************
     * PUBLIC METHODS 
     *******************************************************/
    
    public void populateWithPerson(PersonBean person) {
        this.person = person;
        updatedView();
    }
    
    /******************************************************
     * Internal IMPL
     *******************************************************/
    private Context context;
    
    private void init() {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View v = li.inflate(R.layout.small_table_sit_view, null);
        
        this.addView(v);

        bkg = (ImageView)v.findViewById(R.id.small_table_sit_view_bkg);
        topText= (TextView)v.findViewById(R.id.small_table_sit_view_top_text);
        bottomText = (TextView)v.findViewById(R.id.small_table_sit_view_bottom_text);
        avatar = (ImageView)v.findViewById(R.id.small_table_sit_view_avatar);
        
        emptyHudBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tables_empty_sit_table);
        
        // A duration of 0 with fillAfter applies the shrink at once and holds it, so the seat is
        // resized with no visible animation.
        emtySitAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, emptyHudBitmap.getWidth() / 2, emptyHudBitmap.getHeight() / 2);
        emtySitAnimation.setDuration(0);
        emtySitAnimation.setFillAfter(true);
    }
    
    private void updatedView() {
        if (bkg != null) {
            // Clearing first removes the 80% shrink left from an empty seat before an occupied
            // seat is shown.
            bkg.clearAnimation();
            if (person != null) {
                if(tableHud==null) tableHud = BitmapFactory.decodeResource(getResources(), R.drawable.tables_hud);
                bkg.setImageBitmap(tableHud);
                topText.setText(UIUtils.getShortenedName(person.getName()));
                bottomText.setText("");
                // The avatar arrives later through imageLoaded, with this view as the handler.
                person.loadAvatar(this);
            } else {
                bkg.setImageBitmap(emptyHudBitmap);
                bkg.startAnimation(emtySitAnimation);
                if (avatar.getDrawable() != null) {
                    // The old drawable's callback is detached before it is dropped, so the
                    // drawable no longer refers to this view.
                    avatar.getDrawable().setCallback(null);
                }
                avatar.setImageDrawable(null);
                topText.setText("");
                bottomText.setText("");
            }
            isLoaded = true;
        }
    }
    
    public void doTurn(double duration) {
        if (!isLoaded) return;
        // A zero duration leaves the seat unchanged. Any other duration is in milliseconds, and
        // the cast drops the fraction, so 1500.9 schedules 1500.
        if (duration == 0.0) return;
        if (BlackJackGameApp.getInstance().getTableJoinActivity() == null) return;
        if(bkg!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(tableHudSelected == null) tableHudSelected = BitmapFactory.decodeResource(getResources(), R.drawable.tables_hud_selected);
                bkg.setImageBitmap(tableHudSelected);
            }
        });
        // The task calls onDoTurnFinished after duration milliseconds, restoring the normal
        // background on the UI thread; an earlier turn's timer is cancelled first.
        if(timer!=null) timer.cancel();
        timer = new Timer();
        timer.schedule(new SmallTableSitTimerTask(), (long)(duration));
    }
        
    private void onDoTurnFinished() {
        finishTurn(false);
    }

    public void finishTurn(boolean shouldForceUp)
    {
        // A forced finish only cancels the timer and keeps the current background. A normal finish
        // also restores the plain background, but only while a timer exists.
        if( !shouldForceUp )
        {
            if ( timer != null && BlackJackGameApp.getInstance().getTableJoinActivity() != null)
            {
                BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    	if(tableHud == null) tableHud = BitmapFactory.decodeResource(getResources(), R.drawable.tables_hud);
                    	if(bkg!=null) bkg.setImageBitmap(tableHud);
                    }
                });
            }
        }
        
        if(timer!=null) timer.cancel();
    }
    

    private class SmallTableSitTimerTask extends TimerTask {
        public void run() { 
            SmallTableSitView.this.onDoTurnFinished();
        }
    }

    /******************************************************
     * IImageLoaderHandler methods 
     *******************************************************/
    
    @Override
    public void imageLoaded(final Bitmap bitmap) {
        // The loader callback is routed through the activity's UI thread before the image is set;
        // a null bitmap falls back to the default player image.
        if(avatar!=null && BlackJackGameApp.getInstance().getTableJoinActivity()!=null) BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (bitmap == null) {
                    avatar.setImageResource(R.drawable.player_r);
                } else {
                    avatar.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void clearView(){
        if (bkg != null) {
            if (bkg.getDrawable() != null) {
                bkg.getDrawable().setCallback(null);
            }
            bkg.setImageDrawable(null);
            // With bkg set to null, later updatedView calls do nothing and the finishTurn post
            // skips drawing, so the bitmaps recycled below are not drawn again.
            bkg = null;
        }
        if(avatar!=null){
            if (avatar.getDrawable() != null) {
                avatar.getDrawable().setCallback(null);
            }
            avatar.setImageDrawable(null);
            avatar = null;
        }
        if(timer!=null){
        	timer.cancel();
        	timer = null;
        }
        
        if(emptyHudBitmap!=null){
        	emptyHudBitmap.recycle();
        	emptyHudBitmap = null;
        }
        
        if(emtySitAnimation!=null){
        	emtySitAnimation.reset();
        	emtySitAnimation = null;
        }
        
        if(tableHud!=null){
        	tableHud.recycle();
        	tableHud = null;
        }
        
        if(tableHudSelected!=null){
        	tableHudSelected.recycle();
        	tableHudSelected = null;
        }
    }
    
    public void removeImageLoading(){
        // clearEventHandlers is called on the person before it is dropped; the seat is then
        // redrawn as empty if its views still exist.
        if(this.person!=null) this.person.clearEventHandlers();
        this.person = null;
        updatedView();
    }
}
