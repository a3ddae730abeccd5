package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This is a checkbox custom control with custom state images
 * and a text label.
 */
public class CustomCheckBox extends LinearLayout {

	/**
	 * This will be a complete check box control that will be allow to choose the images by states
	 */
	private final CustCheckBox cb ;
	
	/**
	 * This is the textview field where the text will be. The text
	 * should be initialized before showing the screen.
	 */
	private final TextView tv;

	/**
	 * A String that will be the text attribute. 
	 */
	private String text = "";
	
	/**
	 * Constructor of CustomCheckBox class.
	 * @param context
	 * @param attrs
	 */
	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the "text" attribute without a namespace and falls back to an empty label.
		this.text = attrs.getAttributeValue(null, "text") != null ? attrs.getAttributeValue(null, "text") : "";
		// Uses the one-argument constructor, so the shared default images and default text apply.
		cb = new CustCheckBox(context);
		tv = new TextView(context);
		tv.setText(text);
		// Only the XML constructor adds LEFT gravity; the String constructor centres vertically
		// only.
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setTextColor(Color.CYAN);
		tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		addView(cb,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Constructor of CustomCheckBox class.
	 * @param context
	 * @param text
	 */
	public CustomCheckBox(Context context, String text) {
		super(context);
		this.text = text;
		cb = new CustCheckBox(context);
		tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.CYAN);
		tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		addView(cb,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Here is where the text is in the textview field.
	 * @return String
	 */
	public String getText(){
		// Returns what the label shows, which can differ from the text field if the TextView is
		// changed directly.
		return tv.getText().toString();
	}
	
	/**
	 * set the text into the component.
	 * @param text
	 */
	public void setText(String text){
		this.text = text;
		tv.setText(text);
	}
	
	/**
	 * @param listener
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		// Only the inner box reports changes; taps on the label do not toggle it.
		cb.setOnCheckedChangeListener(listener);
	}

	/**
	 * @return checkbox
	 */
	public CustCheckBox getCheckBox() {
		return cb;
	}

}
