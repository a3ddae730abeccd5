/*
 * Check box whose button shows one image when checked and another otherwise, using a
 * StateListDrawable. A null image falls back to shared default images, which are decoded from
 * resources the first time either full constructor runs. The shorter constructors all lead to
 * those two full constructors. One is for boxes created in code and sets the label text. The other
 * is for boxes inflated from XML and sets a translucent cyan text color instead.
 */
package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.quabelia.blackjack.R;

/**
 * Cust Check Box
 */
public class CustCheckBox extends CheckBox
{
	/**
	 * Before the first full constructor runs, these are still null, so shorter constructors pass
	 * null and the full constructor swaps in the freshly decoded defaults.
	 */
	private static Drawable defChecked =null;
	private static Drawable defUnchecked =null;
	/**
	 * Label for constructors without a text argument; changing it through setDefText affects only
	 * boxes created afterwards.
	 */
	private static String defText ="";
	
	public CustCheckBox(Context context) {
		this ( context,defChecked, defUnchecked, defText);
	}
	
	public CustCheckBox(Context context,String text) {
		this ( context,defChecked, defUnchecked, text);
	}

	public CustCheckBox(Context context,AttributeSet attributes) {
		this ( context,attributes,defChecked, defUnchecked);
	}
	
	/**
	 * A path that yields a null drawable falls back to the default image for that state.
	 */
	public CustCheckBox(Context context,String pathCheck,String pathUnCheck) {
		this ( context,
				Drawable.createFromPath(pathCheck), 
				Drawable.createFromPath(pathUnCheck), 
				defText);
	}
	
	public CustCheckBox(Context context,
			String pathCheck,
			String pathUnCheck,
			String text) 
	{
		this ( context,
				Drawable.createFromPath(pathCheck), 
				Drawable.createFromPath(pathUnCheck),
				text);
	}
	
	public CustCheckBox(Context context,
			Drawable checked,
			Drawable unchecked)
	{
		this(context, checked, unchecked,defText);
	}
	
	public CustCheckBox(Context context,
			Drawable checked,
			Drawable unchecked,
			String text)
	{
		super(context);
		//load the default check box images once
		if ( defChecked == null || defUnchecked == null )
		{
          defChecked = new BitmapDrawable(
        		  BitmapFactory.decodeResource(getResources(),
        		  R.drawable.checkbox_select));
          defUnchecked = new BitmapDrawable(
          	BitmapFactory.decodeResource(getResources(),
      		R.drawable.checkbox_normal));
		}
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Order matters: StateListDrawable uses the first state set that matches, and a checked,
		// enabled box matches both sets. Adding the enabled set first would always show the
		// unchecked image.
		stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checked != null ? checked : defChecked);
		stateListDrawable.addState(View.ENABLED_STATE_SET, unchecked != null ? unchecked : defUnchecked );
		this.setButtonDrawable(stateListDrawable);
		this.setText(text);
	}
	
	public CustCheckBox(
		Context context,
		AttributeSet attributes,
		Drawable checked,
		Drawable unchecked)
	{
		// Inflated boxes keep whatever text the XML attributes give them, since this constructor
		// never calls setText.
		super(context, attributes);
		//load the default check box images once
		if ( defChecked == null || defUnchecked == null )
		{
          defChecked = new BitmapDrawable(
        		  BitmapFactory.decodeResource(getResources(),
        		  R.drawable.checkbox_select));
          defUnchecked = new BitmapDrawable(
          	BitmapFactory.decodeResource(getResources(),
      		R.drawable.checkbox_normal));
		}
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		stateListDrawable.addState(
				new int[] {android.R.attr.state_checked}, 
				checked != null ? checked : defChecked );
		stateListDrawable.addState(
				View.ENABLED_STATE_SET, 
				unchecked != null ? unchecked : defUnchecked );
		
		this.setButtonDrawable(stateListDrawable);
		
		// Alpha 120 of 255 makes the label partly transparent.
		this.setTextColor(Color.argb(120, 0, 255, 255));
	}
	
	
	public static String getDefText() {
		return defText;
	}

	public static void setDefText(String defText) {
		CustCheckBox.defText = defText;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	    // The size always comes from the checked image, regardless of which drawables were passed
	    // in, so custom images of a different size are drawn inside that box; a label keeps the
	    // width measured for it beside the box.
	    Drawable image = getResources().getDrawable(R.drawable.checkbox_select);
	    setMeasuredDimension(getText().length() > 0 ? getMeasuredWidth() : image.getIntrinsicWidth(),
	            image.getIntrinsicHeight());
	}
	
}
