/*
 * Renders one purchasable chip pack in the get-more-chips dialog and starts its checkout when the
 * button is tapped. initialize must run first: it binds the child views and registers the click
 * listener. setProduct then fills in the price, chip count, mark tags and background from the
 * product data, and builds the two tag bitmaps with their text drawn on them. A tap plays a sound,
 * shows the PLAY_PHONE_DIALOG dialog on the parent dialog's owner activity, posts a
 * purchase-started event and checks out one unit of the stored product ID. removeAllViews releases
 * the drawables and clears every field.
 */
package com.quabelia.blackjack.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.infrastructure.purchasing.ProductMarkEnum;
import com.quabelia.blackjack.ui.dialogs.GetMoreChipsDialog;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.NetworkAndroidProductData;
import com.quabelia.multinet.MNDirect;

public class GetMoreChipsItemView extends FrameLayout implements View.OnClickListener {
	private Button btnMoreChips;
	private TextView countTextView;
	private ImageView bestValueView;
	private ImageView mostPopularView;
	private ImageView itemBkgView;
	
	private GetMoreChipsDialog parentDialog;
	/**
	 * Set by setProduct and read by onClick as the single pack to check out; it stays 0 until
	 * setProduct runs.
	 */
	private int productID;
	
	public GetMoreChipsItemView(Context context, AttributeSet attrs){		
		super(context, attrs);	
	}	
	
	/**
	 * Call this once the children exist and before setProduct, since setProduct and onClick use
	 * these fields without null checks.
	 */
	public void initialize(GetMoreChipsDialog parentDialog) {
		this.parentDialog = parentDialog;
		
		btnMoreChips = (Button) findViewById(R.id.get_more_chips_item_btn);
		countTextView = (TextView) findViewById(R.id.get_more_chips_item_count);
		bestValueView = (ImageView) findViewById(R.id.get_more_chips_item_best_value);
		mostPopularView = (ImageView) findViewById(R.id.get_more_chips_item_most_popular);
		itemBkgView = (ImageView) findViewById(R.id.get_more_chips_item_bkg);
		
		btnMoreChips.setOnClickListener(this);
	}
	
	/**
	 * The price is shown as the currency string followed by the price, e.g. a prefix "X" and price
	 * 1.99 give "X1.99".
	 */
	public void setProduct(NetworkAndroidProductData productData) {
		productID = productData.getProductId();
		
		btnMoreChips.setText(new StringBuilder(getContext().getResources().getString(R.string.money_currency)).append(String.valueOf(productData.getPrice())).toString());
		countTextView.setText(productData.getChips());

		// The combined marks both show a tag and select the highlighted background, so
		// BestValue_Highlight makes bestValueView visible and uses bkg_chips_highlight.
		if ((productData.getMark() == ProductMarkEnum.BestValue) || (productData.getMark() == ProductMarkEnum.BestValue_Highlight))
			bestValueView.setVisibility(VISIBLE);
		else
			bestValueView.setVisibility(GONE);
		
		if ((productData.getMark() == ProductMarkEnum.MostPopular) || (productData.getMark() == ProductMarkEnum.MostPopular_Highlight))
			mostPopularView.setVisibility(VISIBLE);
		else
			mostPopularView.setVisibility(GONE);

		if ((productData.getMark() == ProductMarkEnum.Highlight) || (productData.getMark() == ProductMarkEnum.BestValue_Highlight) || (productData.getMark() == ProductMarkEnum.MostPopular_Highlight))
			itemBkgView.setImageResource(R.drawable.bkg_chips_highlight);
		else 
			itemBkgView.setImageResource(R.drawable.bkg_chips_normal);
		
		// Only the normal background's intrinsic height is measured, even when the highlighted one
		// is shown; it sets the tag height.
		Drawable itemBkgDrawable = getResources().getDrawable(R.drawable.bkg_chips_normal);
	
		int bkgHeight = itemBkgDrawable.getIntrinsicHeight();
		itemBkgDrawable.setCallback(null);
		
		itemBkgDrawable = getResources().getDrawable(R.drawable.tag_best_value);
		int origWidth = itemBkgDrawable.getIntrinsicWidth();
		int origHeight = itemBkgDrawable.getIntrinsicHeight();
		itemBkgDrawable.setCallback(null);
		
		// Scale the tags to the height of the item background, keeping the aspect ratio
		int tagBestValueWidth = origWidth * bkgHeight / origHeight;
		// This reduces to bkgHeight; e.g. bkgHeight 100 and a 50x80 tag give a 62x100 bitmap, the
		// width truncated by integer division.
		int tagBestValueHeight = origHeight * bkgHeight / origHeight;
		
		Bitmap tagBestValue = BitmapFactory.decodeResource(getResources(), R.drawable.tag_best_value);
		Bitmap bestValueBitmap = Bitmap.createScaledBitmap(tagBestValue, tagBestValueWidth, tagBestValueHeight, true);
		
		// The most-popular tag is scaled to the best-value tag's computed size, not to its own
		// proportions.
		tagBestValue = BitmapFactory.decodeResource(getResources(), R.drawable.tag_most_popular);
		Bitmap mostPopularBitmap = Bitmap.createScaledBitmap(tagBestValue, tagBestValueWidth, tagBestValueHeight, true);
		
		// Six density-independent pixels, e.g. 12 px at density 2.0, truncated to an int.
		int textSize = (int) (6 * BlackJackGameApp.getInstance().getMetrics().density);
		TextPaint theme = new TextPaint();
		theme.setColor(Color.WHITE);		
		theme.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		theme.setTextSize(textSize);		
		theme.setAntiAlias(true);
		theme.setTextAlign(Paint.Align.CENTER);
				
		Canvas canvas = new Canvas(bestValueBitmap);		
		canvas.setDensity(Bitmap.DENSITY_NONE);
			 		
		// The canvas is rotated -25 degrees about the bitmap centre, so the text coordinates below
		// are centre-relative in the tilted frame.
		canvas.rotate(-25, tagBestValueWidth / 2, tagBestValueHeight / 2);
		
		String str = getResources().getString(R.string.best_value_text);
		// The resource text may hold one line or two separated by a newline; any other count
		// leaves the tag without text.
		String strings[] = str.split("\n");
		
		if (strings.length == 2) {
			// With CENTER alignment x is the text's centre: for a 60-px-wide tag and textSize 12,
			// x = 30 - 6 + 3 = 27. The two lines straddle the middle, with baselines at height/2 -
			// 6 and height/2 + 6.
			canvas.drawText(strings[0], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 - textSize / 2, theme);
			canvas.drawText(strings[1], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 + textSize / 2, theme);
		} else if (strings.length == 1) {
			// A single line is drawn 3 px above the lower baseline of the two-line layout.
			canvas.drawText(strings[0], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 + textSize / 2 - 3, theme);
		}
		
		bestValueView.setBackgroundDrawable(new BitmapDrawable(bestValueBitmap));
		
		// The same drawing steps are repeated for the most-popular tag, reusing theme and
		// textSize.
		canvas = new Canvas(mostPopularBitmap);
		
		canvas.setDensity(Bitmap.DENSITY_NONE);
			 		
		canvas.rotate(-25, tagBestValueWidth / 2, tagBestValueHeight / 2);
		
		str = getResources().getString(R.string.most_popular_text);
		strings = str.split("\n");
		
		if (strings.length == 2) {
			canvas.drawText(strings[0], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 - textSize / 2, theme);
			canvas.drawText(strings[1], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 + textSize / 2, theme);
		} else if (strings.length == 1) {
			canvas.drawText(strings[0], tagBestValueWidth / 2 - textSize / 2 + 3, tagBestValueHeight / 2 + textSize / 2 - 3, theme);
		}
			
		mostPopularView.setBackgroundDrawable(new BitmapDrawable(mostPopularBitmap));
	
	}
	
	public void onClick(View v) {
		if (btnMoreChips.getId() == R.id.get_more_chips_item_btn) {
			MediaController.getInstance().playEffect(MediaController.buttonFocus);
			
			parentDialog.getOwnerActivity().showDialog(UIConstants.PLAY_PHONE_DIALOG);
			
			// The purchase starts here, so that its verification ("bb") is reported.
			EventComponent.getInstance().post(GeneralEvents.ANDROID_PURCHASE_STARTED, this, null);
			// Exactly one unit of this item's pack is checked out; the two arrays are parallel,
			// pack IDs with their matching counts.
			int idArray[] = { productID };			
			int countArray[] = { 1 };
			MNDirect.getVShopProvider().execCheckoutVShopPacks(idArray, countArray, 0);
		}
	}

	/**
	 * Drawable callbacks are detached and images cleared before the children are removed, and then
	 * every reference, including the parent dialog, is dropped. The null checks let this run
	 * twice, or before initialize.
	 */
	public void removeAllViews() {	
		if (btnMoreChips != null && btnMoreChips.getBackground() != null)
			btnMoreChips.getBackground().setCallback(null);
		if (itemBkgView != null) {
			if (itemBkgView.getDrawable() != null)
				itemBkgView.getDrawable().setCallback(null);
			itemBkgView.setImageDrawable(null);
		}
		if (bestValueView != null) {
			if (bestValueView.getDrawable() != null)
				bestValueView.getDrawable().setCallback(null);			
			bestValueView.setImageDrawable(null);
		}
		if (mostPopularView != null) {
			if (mostPopularView.getDrawable() != null)
				mostPopularView.getDrawable().setCallback(null);			
			mostPopularView.setImageDrawable(null);
		}
	
		super.removeAllViews();
		
		btnMoreChips = null;
		countTextView = null;
		bestValueView = null;
		mostPopularView = null;
		itemBkgView = null;
		parentDialog = null;
	}	
}
