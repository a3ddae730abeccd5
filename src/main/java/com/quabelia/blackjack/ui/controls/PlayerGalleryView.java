/*
 * Shows one player tile in the lobby gallery: first name, shortened bankroll, avatar, a rank
 * badge, and a cards image that is visible only while the player is online at a table. setPerson
 * stores the person, starts an avatar load with this view as the callback, and fills in the text
 * views. imageLoaded later delivers the bitmap. setRank is set separately: ranks 1 to 3 get a
 * fixed badge, and any other rank is drawn as a number on a generic badge. removeAllViews releases
 * the drawables and nulls every field, which the avatar callback checks before updating.
 */
package com.quabelia.blackjack.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.utils.UIUtils;

public class PlayerGalleryView extends LinearLayout implements IImageLoaderHandler {	
	private PersonBean person;

	private TextView playerNameView;
	private ImageView playerAvatarView;
	private ImageView playerRankView;
	private TextView playerMoneyView;
	private ImageView blinkingCards;
	
	/**
	 * The child lookup here can come back empty when the constructor runs before the children are
	 * added, so setPerson repeats it if needed.
	 */
	public PlayerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initialize();
	}	
	
	private void initialize() {
		playerNameView = (TextView) findViewById(R.id.player_gallery_view_title);
		playerAvatarView = (ImageView) findViewById(R.id.player_gallery_view_avatar);
		playerRankView = (ImageView) findViewById(R.id.player_gallery_view_rank);
		playerMoneyView = (TextView) findViewById(R.id.player_gallery_view_money);
		blinkingCards = (ImageView) findViewById(R.id.player_gallery_view_cards);
	}
	
	public PersonBean getPerson() {
		return person;
	}

	/**
	 * person must be a SocialPersonBean, or the cast below throws ClassCastException; the avatar
	 * load starts before the texts are set, and its result arrives through imageLoaded.
	 */
	public void setPerson(PersonBean person) {
		this.person = person;
		
		if (playerNameView == null)
			initialize();
		
		person.loadAvatar(this);
		
		// Only the first space-separated word is shown, e.g. "Ann Lee" gives "Ann".
		setPlayerName(person.getName().split(" ")[0]);		
		setMoney(UIUtils.getShortenedNumber(person.getBankroll(), true, true));
		
		SocialPersonBean socPerson = (SocialPersonBean)person;
		
		// A tableId of 0 or below counts as not seated, so the cards stay hidden even for an
		// online player; INVISIBLE keeps the cards' layout space.
		if (socPerson.isOnline() && socPerson.getTableId() > 0) {
				blinkingCards.setVisibility(VISIBLE);
		} else {
			blinkingCards.setVisibility(INVISIBLE);
		}
	}
	
	private void setPlayerName(String playerName) {
		playerNameView.setText(playerName);
	}

	/**
	 * A null bitmap falls back to the default player_r image.
	 */
	private void setPlayerAvatar(Bitmap playerAvatar) {
		if (playerAvatar != null)
			playerAvatarView.setImageBitmap(playerAvatar);			
		else
			playerAvatarView.setImageResource(R.drawable.player_r);
	}
	
	/**
	 * Ranks 1, 2 and 3 have their own badges; every other value, including 0 and negatives, gets
	 * its number drawn on rank_n, e.g. 12 gives "12".
	 */
	public void setRank(int rank) {
		switch(rank) {
		case 1:
			playerRankView.setBackgroundResource(R.drawable.rank_1);
			break;
		case 2:
			playerRankView.setBackgroundResource(R.drawable.rank_2);
			break;
		case 3:
			playerRankView.setBackgroundResource(R.drawable.rank_3);
			break;
		default:
			// Draw the rank number onto a mutable copy of the generic rank image
			Bitmap originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.rank_n);
			// A Canvas needs a mutable bitmap, hence the mutable ARGB_8888 copy; the decoded
			// original is recycled once it has been copied.
			Bitmap rankImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
			originalImage.recycle();
			
			Canvas canvas = new Canvas(rankImage);	
			canvas.setDensity(Bitmap.DENSITY_NONE);
			
			// The text size and measurements come from the money label's paint, so the number
			// matches that label's size; the drawing itself uses the bold white theme paint.
			TextPaint tp = playerMoneyView.getPaint();
				
			int width = rankImage.getWidth();
			int height = rankImage.getHeight();
			
			String str = String.valueOf(rank);
			
			TextPaint theme = new TextPaint();
			theme.setColor(Color.WHITE);		
			theme.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
			theme.setTextSize(tp.getTextSize());		
			theme.setAntiAlias(true);

			// x centres the measured width, and y shifts the baseline so the glyphs centre
			// vertically: with ascent -20 and descent 5, the baseline sits at height/2 + 7.5.
			canvas.drawText(str, width / 2 - tp.measureText(str) / 2, height / 2 - ((tp.ascent() + tp.descent()) / 2), theme);			
			
			playerRankView.setBackgroundDrawable(new BitmapDrawable(rankImage));
			break;
		}		
	}
	
	private void setMoney(String money) {
		playerMoneyView.setText(money);		
	}

	/**
	 * May be called off the UI thread, so the update is posted to the lobby activity. If there is
	 * no lobby activity, or removeAllViews has released the tile meanwhile, the avatar is not
	 * updated.
	 */
	public void imageLoaded(final Bitmap bitmap) {
		Activity activity = BlackJackGameApp.getInstance().getLobbyActivity();
		if (activity != null)
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (playerAvatarView != null)
						setPlayerAvatar(bitmap);
				}
			});
	}

	/**
	 * After this, playerAvatarView is null, so an imageLoaded run still pending leaves the avatar
	 * untouched, and setPerson and setRank would find null fields.
	 */
	@Override
	public void removeAllViews() {
		if (playerAvatarView != null) {
			if (playerAvatarView.getDrawable() != null)
				playerAvatarView.getDrawable().setCallback(null);			
			playerAvatarView.setImageDrawable(null);
		}
		if (playerRankView != null ) {
			if ( playerRankView.getDrawable() != null)
				playerRankView.getDrawable().setCallback(null);
			playerRankView.setImageDrawable(null);			
		}		
	
		if ( blinkingCards != null ) {
			if ( blinkingCards.getDrawable() != null)
				 blinkingCards.getDrawable().setCallback(null);
			blinkingCards.setImageDrawable(null);		
		}		
		
		super.removeAllViews();
		
		person = null;
		playerNameView = null;
		playerAvatarView = null;
		playerRankView = null;
		playerMoneyView = null;
		blinkingCards = null;
	}	
}
