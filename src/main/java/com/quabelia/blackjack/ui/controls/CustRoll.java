package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.ui.listeners.IRollEventHandler;
import com.quabelia.common.utils.PLog;

/**
 * Custom control for the raising, it consist of default images and a line that the user can
 * slide on it for setting the value.
 * 
 */
public class CustRoll extends LinearLayout implements IRollEventHandler, View.OnTouchListener 
{
	/**
	 * Roll event handler, this will raise an updateValue...
	 */
	private IRollEventHandler rollListener = null;
	/**
	 * Number of slide steps spanning the whole value range
	 */
	private static final double SLIDER_STEPS = 480;
	/**
	 * Sliding value
	 */
	private float prevSlidingValue = 0.0f;
	/**
	 * Current value
	 */
	private double currentValue = 0.0d;
	/**
	 * Index of the roller image currently shown
	 */
	private int sliderImg = 0;
	/**
	 * Min value
	 */
	private int minValue = 0;
	/**
	 * Max value
	 */
	private int maxValue = 0;
	/**
	 * Here the layout to be place in
	 */
	private LinearLayout imageRollerLayout = null;
	/**
	 * This will be a sliding image
	 */
	private ImageView imageRoller = null;
	/**
	 * Default constructor
	 * @param context
	 */
	public CustRoll(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Default custom roll constructor
	 * @param context
	 * @param attrs
	 */
	public CustRoll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Initializes views and attach to the component.
	 */
	private void init(Context context)
	{
		//create the inner layout
		LayoutInflater layoutInflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View roll = layoutInflater.inflate(R.layout.cust_roll, null);
         //get elements
         
         imageRollerLayout = ((LinearLayout)roll.findViewById(R.id.imageRollerLayout));         
         imageRollerLayout.setOnTouchListener(this);
         imageRoller = (ImageView)roll.findViewById(R.id.imageRoller);
         addView(roll);
	}
	
	@Override
	public void updateValue(double value)
	{
		if (rollListener!=null)
			rollListener.updateValue(value);
	}

	/**
	 * Horizontal drags change the value between minValue and maxValue; the roller image cycles
	 * through four frames as the drag moves.
	 */
	@Override
	public boolean onTouch(View aView, MotionEvent aEvent) {
		 switch (aEvent.getAction())
         {
              case MotionEvent.ACTION_DOWN:        // Filter the relevant event type.
              {
                    PLog.i(getClass().getName() + ".onTouch()", "imageRoller ACTION_DOWN");
                    prevSlidingValue = aEvent.getX();
                    break;
              }
              case MotionEvent.ACTION_MOVE:
              {
                  PLog.i(getClass().getName() + ".onTouch()", "imageRoller ACTION_MOVE");

                  final float slidingValue = aEvent.getX();
                  // Positive when the finger moved left; the sign is dropped next and the
                  // direction is taken from the raw X values instead.
                  int slide = (int)((prevSlidingValue-slidingValue)/1);
                  
                  if (slide<0)
                	  slide=-1*slide;
                  // prevSlidingValue is not updated on this early return, so small moves add up
                  // until they pass 3 pixels.
                  if (slide<=3) // don't update value for tiny slides
                	  return false;
                  
                  // Moves of 4 to 10 pixels become a single step, which uses the fixed correction
                  // of 1.
                  if (slide>0 && slide<=10)
                	  slide = 1;
                  boolean directionRight = false;
                  if (slidingValue>prevSlidingValue)
                	  directionRight =  true;
                  
            	  	 //set the current Value
            	  double correction = 1; // default
            	  if (slide>1)
            		  correction = (((double)slide/SLIDER_STEPS) * (maxValue-minValue));
            	  
            	  //calculate the current value after slide
            	  double newCurrValue = currentValue;
            	  double previousValue = currentValue;
            	  
            	  if (directionRight)
            	  {
            		  newCurrValue = currentValue + correction;
            		  if (newCurrValue>maxValue)
            			  newCurrValue=maxValue; // max slide
            		  //update images
            		  sliderImg++;
            		  // Frames cycle 0,1,2,3 forwards and wrap the other way when moving left.
            		  if (sliderImg>3)
            			  sliderImg = 0;
            	  }
            	  else
            	  {
            		  newCurrValue = currentValue - correction;
            		  if (newCurrValue<minValue)
            			  newCurrValue=minValue; // min slide
            		  //update images
            		  sliderImg--;
            		  if (sliderImg<0)
            			  sliderImg = 3;
            	  }
            	  // only update image and value if the value has changed
            	  if (previousValue!=newCurrValue )
            	  {
            		  currentValue = newCurrValue;
                	  switch (sliderImg)
                	  {
                      	case 1:
            			{
                      		imageRoller.setImageResource(R.drawable.raise_01);
            				break;
            			}
            			case 2:
            			{
                      		imageRoller.setImageResource(R.drawable.raise_02);
            				break;
            			}
            			case 3:
            			{
                      		imageRoller.setImageResource(R.drawable.raise_03);
            				break;
            			}
            			default:
            			{
                      		imageRoller.setImageResource(R.drawable.raise_00);
            				break;	
            			}
            		  }
            	  	//call event
            	  	updateValue(currentValue);
            	  }
            	  prevSlidingValue = slidingValue;
            
            	  break;
              }
              case MotionEvent.ACTION_UP:
              {
            	  PLog.i(getClass().getName() + ".onTouch()", "imageRoller ACTION_UP");
            	  break;
              }
         }
		 //consume the event
		 return true;
	}
	
	/**
	 * @param rollListener
	 */
	public void setRollListener(IRollEventHandler rollListener) {
		this.rollListener = rollListener;
	}
	/**
	 * @param turn
	 */
	public void setTurn(TurnPropertiesBean turn)
	{
		if (turn!=null)
		{
			this.minValue = (int)turn.getMinStake();
			this.maxValue = (int)turn.getMaxStake();
			//set step slider to min value * 3 or to max if maxvalue < minvalue * 3
			this.currentValue = (minValue*3 > maxValue ? maxValue : minValue*3);
		}
	}
	/**
	 * @param currentValue the currentValue to set
	 */
	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}



	
}
