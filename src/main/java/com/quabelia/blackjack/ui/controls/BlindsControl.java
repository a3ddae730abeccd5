package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.ui.listeners.IBlindsEventHandler;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.OnGameRuleDescriptionsChangedArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Gallery of minimum buy-in labels and mirrors the selected label into a separate text
 * view; it also tells the client handler which rule is selected.
 */
public class BlindsControl extends FrameLayout {
	private Context context;
	/**
	 * Each label is padded with these spliters, and raiseGameRuleChanged strips exactly their
	 * lengths back off, so both strings must stay in step with that substring.
	 */
	private final String SPLITER_LEFT = "   |     ";
	private final String SPLITER_RIGHT = "   ";

	/**
	 * This adapter will be used to show rules into the blinds texts.
	 */
	private TextBlindsAdapter<TextView> blindsAdapter;
	
	/**
	 * This gallery will be used to hold all text values for the blinds
	 */
	private Gallery blindsGallery;
	
	/**
	 * This will be where the current blind rule will be shown
	 */
	private TextView blindsValue;
	
	/**
	 * contains all the game rules
	 */
	private final List<GameRuleBean> rules = new ArrayList<GameRuleBean>();
	
	/**
	 * This will be a handler from the client class
	 */
	private IBlindsEventHandler eventHandler;
	
	/**
	 * contains the current rules position
	 */
	private int currentPosition = 0;
	
	/**
	 * Constructor of BlindsControl class.
	 * @param context
	 */
	public BlindsControl(Context context) {
		super(context);
		this.context = context;
		initElements();
		// Subscribing in every constructor means each instance registers itself by method name, so
		// onRulesChanged must keep that exact name and public signature.
		subscribeToEvents();
	}
	
	/**
	 * Constructor of BlindsControl class.
	 * @param context
	 * @param attrs
	 */
	public BlindsControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initElements();
		subscribeToEvents();
	}
	
	
	/**
	 * Constructor for BlindsControl
	 * @param context
	 * 			Holds the context of the activity
	 * @param eventHandler
	 * 			This will hold client's event handler
	 */
	public BlindsControl(Context context,IBlindsEventHandler eventHandler) {
		super(context);
		this.context = context;
		this.eventHandler = eventHandler;
		initElements();
		subscribeToEvents();
	}
	
	/**
	 * Constructor for BlindsControl
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BlindsControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initElements();
		subscribeToEvents();
	}
	
	/**
	 * This will be used to initialize all components on the table
	 */
	private void initElements(){
    	LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View blinds_control = layoutInflater.inflate(R.layout.blinds_control, null);
    		
    		blindsAdapter = new TextBlindsAdapter<TextView>(context);
			blindsGallery = ((Gallery)blinds_control.findViewById(R.id.blinds_gallery));
			blindsGallery.setAdapter(blindsAdapter);
			blindsGallery.setOnItemSelectedListener(new BlindsOnItemSelectedListener());
			// The setter order does not matter here, but the listener is attached before any items
			// exist, so the first selection arrives only after onRulesChanged fills the adapter.
			blindsValue = (TextView)blinds_control.findViewById(R.id.blinds_value);;
			addView(blinds_control,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));	    			
	}
	
	/**
	 * Here is where the component will subscribe to the rule descriptions event.
	 * "onRulesChanged" is the method that will run when the event has been dispatched.
	 */
	private void subscribeToEvents(){
    	EventComponent.getInstance().subscribe(GeneralEvents.RULE_DESCRIPTIONS, this, "onRulesChanged");
	}
	
	
	/**
	 * Method that will run when the rule descriptions event is dispatched.
	 * Rebuilds the blinds texts from the current game rules.
	 */
	public void onRulesChanged(OnGameRuleDescriptionsChangedArgs agrs){
		// Rules and adapter items are rebuilt together in the same order, so gallery position N
		// always maps to rules.get(N).
		rules.clear();
		rules.addAll(GameRulesComponent.getInstance().findAllWithDescription());
		blindsAdapter.clean();
		if (!rules.isEmpty()){
			for (GameRuleBean rule : rules) {
				
				final TextView tbText = new TextView(context);
				String initBlind = String.format("%s%s%s", 
						SPLITER_LEFT,
	            		UIUtils.getShortenedNumber(rule.getMinBuyin(), true, true, true), 
            		SPLITER_RIGHT);
				tbText.setText(initBlind);
				tbText.setTextColor(Color.BLACK);
				tbText.setTextSize((float)12);
				// Width is the measured text plus 20 pixels of slack, so a label measuring 80 gets
				// width 100.
				float stringWidth = tbText.getPaint().measureText(initBlind) + 20;
				tbText.setWidth((int) stringWidth);
				
				blindsAdapter.addItem(tbText);
			}
		}
	   
		// The adapter is only re-bound on the UI thread when the table join activity exists;
		// otherwise the gallery keeps its old binding until something else refreshes it.
		if (BlackJackGameApp.getInstance().getTableJoinActivity()!=null){
			BlackJackGameApp.getInstance().getTableJoinActivity().runOnUiThread
			( 
			 
			 new Runnable()
			 {
	         	public void run() 
	         	{
	         		blindsGallery.setAdapter(blindsAdapter);
	         	}
			 }
			);
		}
	}
	
	/**
	 * Shows the blind value of the item that's just been selected
	 * @param text The text of the selected item, including the spliters
	 */
	private void raiseGameRuleChanged(String text)
	{
        // For "   |     500   " the left spliter is 9 chars and the right is 3, leaving "500".
        String blindNo = text.substring(SPLITER_LEFT.length(), text.length()-SPLITER_RIGHT.length());
        updateBlindsText(blindNo);
	}
	
	private void updateBlindsText(String rule){
		blindsValue.setText(rule);
	}
	

	
	/**
	 * This will be the event handler listener of the gallery.
	 */
	private class BlindsOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		/**
		 * Will be used to show the text of the element selected.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
		{
			// The position is stored before the text update so getCurrentRule reflects the newest
			// selection.
			currentPosition = position;
			TextView element = (TextView)parent.getItemAtPosition(position);
            if(element != null)
            	raiseGameRuleChanged(element.getText().toString());
			// rules.get(position) relies on the rules list and adapter items having matching order
			// and size.
			if(eventHandler != null)
				eventHandler.updatedBlinds(rules.get(position));
		}

		public void onNothingSelected(AdapterView<?> parent) {}
	}
	
	private class TextBlindsAdapter<T extends View> extends BaseAdapter{

		/**
		 * The list that will have the T elements
		 */
		private final List<T> blindsList = new ArrayList<T>();
		
		public TextBlindsAdapter(Context context){
		}

		public void addItem(T element){
			this.blindsList.add(element);
		}
		
		@Override
		public int getCount() {
			return this.blindsList.size();
		}

		public Object getItem(int position) {
			// Out-of-range positions yield null instead of throwing, which is why onItemSelected
			// checks for null.
			return blindsList.size() > position && position >= 0 ? blindsList
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public void clean() {
			this.blindsList.clear();
		}

		/**
		 * Returns the stored view for the position, or null if out of range
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			return blindsList.size() > position && position >= 0 ? blindsList
					.get(position) : null;
		}

	}

	public GameRuleBean getCurrentRule(){
		// Throws if no rules have been loaded yet, since currentPosition starts at 0 on an empty
		// list.
		return rules.get(currentPosition);
	}

	/**
	 * @return the eventHandler
	 */
	public IBlindsEventHandler getEventHandler() {
		return eventHandler;
	}

	/**
	 * @param eventHandler the eventHandler to set
	 */
	public void setEventHandler(IBlindsEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}
	
}
