/*
 * Shows one table in the table picker: a table picture, a status label and a container that holds
 * at most one slot item at a time. setGameTable must be called before join. join looks up the game
 * rule for the table's game set and, only if play is allowed, plays a sound and passes the table
 * to the join handler. The start...Animation methods enlarge the picture and label, and
 * resetScaleAnimation returns them to normal size.
 */
package com.quabelia.blackjack.ui.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GameTableBean;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.ui.listeners.IJoinIntoTableHendler;
import com.quabelia.blackjack.utils.MediaController;

public class EmptyTable extends FrameLayout {

	private GameTableBean gameTable;
	
	private ImageView tableImg;
	
	private TextView statusText;
	
	private FrameLayout slots;
    
    private IJoinIntoTableHendler eventHendler;
    
    private ScaleAnimation scaleAnimationCenter;
    
    private Animation textScaleAnimation;
	
    public EmptyTable(Context context) {
		super(context);
		init(context);
	}

	public EmptyTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmptyTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
    private void init(Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.empty_table_view, null);
        // The layout was inflated with no parent, so these params decide its size: it fills this
        // frame and is centered in it.
        this.addView(view, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
        tableImg = (ImageView)view.findViewById(R.id.table_view_item_table);
        statusText = (TextView)view.findViewById(R.id.table_view_item_status_text);
        statusText.getPaint().setSubpixelText(true);
        
        slots = (FrameLayout)view.findViewById(R.id.slots);
        
        // Grows the view from 100% to 125% around its own center over 600 ms; setFillAfter keeps
        // it at 125% after the run until resetScaleAnimation calls clearAnimation.
        scaleAnimationCenter = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationCenter.setDuration(600);
        scaleAnimationCenter.setFillAfter(true);
        
        // A separate instance with the same scale and timing is used for the status text, so each
        // view runs its own animation object.
        textScaleAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        textScaleAnimation.setFillAfter(true);
        textScaleAnimation.setDuration(600);
    }

    public void setVisibilityForStatus(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the label keeps its space and the layout does
        // not shift.
        statusText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void setGameTable(GameTableBean gTable, IJoinIntoTableHendler eventHendler) {
        this.eventHendler = eventHendler;
        gameTable = gTable;
    }

    public void join(){
        GameRulesComponent gameRulesComponent = GameRulesComponent.getInstance();
        GameRuleBean rule = gameRulesComponent.findByGameSetId(gameTable.getGameSetId());
        // If the rule for this table's game set does not allow play, the tap is ignored: there is
        // no sound and no handler call.
        if(!rule.getDescription().isCanPlay()) return;
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        if(eventHendler!=null) eventHendler.joinIntoTable(gameTable);
    }
    
    public GameTableBean getGameTable() {
        return gameTable;
    }
    
    public void showSlot(TableViewItem slotItem){
    	// Clearing first keeps the container to one child, so showing a slot replaces any slot
    	// shown before.
    	hideSlots();
    	slots.addView(slotItem);
        slotItem.activate();
    }
    
    public void hideSlots(){
    	slots.removeAllViews();
    }

    public void startCenterAnimation(){
        tableImg.startAnimation(scaleAnimationCenter);
        statusText.startAnimation(textScaleAnimation);
    }
    
    /**
     * Plays the same center-pivot scale on the same two views as startCenterAnimation.
     */
    public void startLeftAnimation(){
        tableImg.startAnimation(scaleAnimationCenter);
        statusText.startAnimation(textScaleAnimation);
    }
    
    public void startRightAnimation(){
        tableImg.startAnimation(scaleAnimationCenter);
        statusText.startAnimation(textScaleAnimation);
    }
    
    public void resetScaleAnimation(){
        // Drops the 125% state held by fillAfter, so both views return to their normal size.
        tableImg.clearAnimation();
        statusText.clearAnimation();
    }
}
