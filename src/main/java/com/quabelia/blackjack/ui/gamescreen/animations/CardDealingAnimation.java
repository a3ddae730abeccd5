/*
 * Builds a half-second animation that flies a card from a fixed deck point near the top right to a
 * given table position, while it turns upright. It also lets the caller set or clear the card
 * image that the shared AnimationCards holds at this card's index. The constructor stores the
 * target and calls init. init converts every coordinate from dip to pixels and puts the rotation
 * and the translation into one set that shares its interpolator.
 */
package com.quabelia.blackjack.ui.gamescreen.animations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.common.ui.gamescreen.AnimationCards;

public final class CardDealingAnimation extends AnimationSet {

	private final AnimationCards animationCards;

	private final int index;

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	private final int xPos;
	private final int yPos;

	public CardDealingAnimation(final AnimationCards animationCards, final int index, final int xPos, final int yPos) {
		super(true);
		this.animationCards = animationCards;
		this.index = index;
		this.xPos = xPos;
		this.yPos = yPos;
		init();
	}

	private void init() {
		final Resources r = BlackJackGameApp.getInstance().getApplicationContext().getResources();
		// Dip values become pixels at the current display density. For example, at density 2.0 the
		// deck point (336, 15) dip becomes (672, 30) px, and the same scaling applies to xPos and
		// yPos.
		startX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 336, r.getDisplayMetrics());
		startY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
		endX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xPos, r.getDisplayMetrics());
		endY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yPos, r.getDisplayMetrics());
		
		// The card swings from -60 degrees to upright around its centre while it travels.
		final RotateAnimation rotation = new RotateAnimation(-60, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		// All four coordinates are ABSOLUTE, so they are pixel offsets from the view's own
		// laid-out position. The card therefore moves from the deck point to (endX, endY) relative
		// to where the view sits.
		final TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, startX, TranslateAnimation.ABSOLUTE,
				endX, TranslateAnimation.ABSOLUTE, startY, TranslateAnimation.ABSOLUTE, endY);
		
		addAnimation(rotation);
		addAnimation(translate);
		// Because fill-after is off, the view returns to its layout position when the animation
		// ends instead of staying at the end offset.
		setFillAfter(false);
		setDuration(500);
	}

	/**
	 * The bitmap goes into the AnimationCards slot at this card's index, and clear puts null into
	 * the same slot.
	 */
	public void setImageBitmap(final Bitmap backImage) {
		animationCards.setCardImage(index, backImage);
	}

	public void clear() {
		animationCards.setCardImage(index, null);
	}

}
