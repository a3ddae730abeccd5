package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * CustGallery
 */
public class CustGallery extends Gallery{
	
	/**
	 * Adapter holding the gallery items
	 */
	private ImageAdapter<LinearLayout> imageAdapter ;
	
	/**
	 * Constructor of CustomGallery class.
	 * @param context
	 */
	public CustGallery(Context context) {
		// Every constructor binds a fresh internal adapter, so items added before construction are
		// impossible and the gallery starts empty.
		super(context);
		imageAdapter = new ImageAdapter<LinearLayout>(context);
		this.setAdapter(imageAdapter);
	}

	/**
	 * Constructor of CustomGallery class.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageAdapter = new ImageAdapter<LinearLayout>(context);
		this.setAdapter(imageAdapter);
	}

	/**
	 * Constructor of CustomGallery class.
	 * @param context
	 * @param attrs
	 */
	public CustGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageAdapter = new ImageAdapter<LinearLayout>(context);
		this.setAdapter(imageAdapter);
	}

	/**
	 * This will be used to add the view.
	 * 
	 * Usage:
	 * myCustGallery.addItem(layout);
	 * 
	 * And the element will be add to the end of the list.
	 * @param element
	 */
	public void addItem(LinearLayout element){
		this.imageAdapter.addItem(element);
		// Re-setting the same adapter forces the gallery to rebuild its views with the new item.
		this.setAdapter(imageAdapter);
	}
	
	/**
	 * Here the imageView list will be set to the control.
	 * @param imageViewList
	 */
	public void addAllItems(List<LinearLayout> imageViewList){
		this.imageAdapter.addAllItems(imageViewList);
		this.setAdapter(imageAdapter);
	}
	
	/**
	 * Replaces the element at the given index, if it exists.
	 * @param index
	 * @param element
	 */
	public void setItem(int index, LinearLayout element){
		// Indexes past the end are ignored; negative indexes still reach List.set and throw.
		if (this.imageAdapter.getCount() > index){
			this.imageAdapter.setItem(index, element);
			this.setAdapter(imageAdapter);
		}
	}
	
	/**
	 * This will clean the elements into the control.
	 */
	public void cleanItems(){
		this.imageAdapter.clean();
		this.setAdapter(imageAdapter);
	}
	
	/**
	 * Here will remove an item from the list
	 * @param position
	 */
	public void removeItem(int position){
		// An out-of-range position throws.
		this.imageAdapter.remove(position);
		this.setAdapter(imageAdapter);
	}
	
	/**
	 * This will give the adapter of the gallery
	 * @return
	 */
	public ImageAdapter<LinearLayout> getImageAdapter() {
		return imageAdapter;
	}

	/**
	 * This will set the adapter into the class 
	 * @param imageAdapter
	 */
	public void setImageAdapter(ImageAdapter<LinearLayout> imageAdapter) {
		// Replacing the adapter does not bind it to the gallery; later add and set calls do that.
		this.imageAdapter = imageAdapter;
	}	

	
	/**
	 * This will help pushing the elements on the control
	 * @param <T>
	 */
	private class ImageAdapter<T extends View> extends BaseAdapter{

		/**
		 * The list that will have the t elements
		 */
		private final List<T> huds = new ArrayList<T>();
		
		public ImageAdapter(Context context){
		}
		
		/**
		 * This will add all elements of the list to the Hud list.
		 * @param imageViewList
		 */
		public void addAllItems(List<T> imageViewList){
			this.huds.addAll(imageViewList);
		}

		/**
		 * This will replace an element on the list
		 * @param position
		 * @param element
		 */
		public void setItem(int position, T element){
			this.huds.set(position, element);
		}

		/**
		 * This will allow to a single element to be added to the Hud list
		 * into the screen.
		 * @param imageView
		 */
		public void addItem(T imageView){
			this.huds.add(imageView);
		}
		
		@Override
		public int getCount() {
			return this.huds.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the stored view, so callers cannot fetch views
			// through getItem.
			return position;
		}

		public void remove(int position) {
			this.huds.remove(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void clean() {
			this.huds.clear();
		}

		/**
		 * Returns the stored view for the position
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Stored views are returned as they are and convertView is ignored, so one view
			// instance per position is reused.
			return huds.get(position) != null ? huds.get(position) : null;
		}
	}

}
