/*
 * Builds a 1.25 s chip move with a fade, between a chip view's own position and a point measured
 * from the horizontal screen centre. With FROM_DEALER the chips slide in from that point and fade
 * in. With TO_DEALER they slide out to it and fade out. The constructor converts the offsets to
 * pixels first, and then init picks the pair of animations by direction.
 */
package com.quabelia.blackjack.ui.gamescreen.animations;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.quabelia.blackjack.BlackJackGameApp;

public final class ChipsAnimation extends AnimationSet {
	public enum Direction {
		TO_DEALER, FROM_DEALER
	};

	private float xPos;
	private float yPos;
	
	private final Direction direction;
	
	public ChipsAnimation(final Direction direction, final int x, final int y) {
		super(true);
		
		this.direction = direction;
		
		final WindowManager wm = (WindowManager) BlackJackGameApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
		final Display d = wm.getDefaultDisplay();
		
		final int width = d.getWidth();
		
		xPos = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, BlackJackGameApp.getInstance().getMetrics());
		// xPos becomes the pixel distance from the screen centre. For example, a width of 800 px,
		// x = 100 dip and density 1.5 give 400 - 150 = 250. Note that width / 2 uses integer
		// division.
		xPos = (width / 2) - xPos;
		// The y offset is measured from 5 dip. For example, y = 45 gives -40 dip, which is -60 px
		// at density 1.5, so the point is 60 px above the view.
		yPos = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5 - y, BlackJackGameApp.getInstance().getMetrics());
		init();
	}

	private void init() {
		TranslateAnimation translate;
		AlphaAnimation alpha;
		if (direction == Direction.FROM_DEALER) {
			// ABSOLUTE values are offsets from the view's layout position, and RELATIVE_TO_SELF 0
			// is that position itself. So FROM_DEALER ends exactly where the view is laid out, and
			// TO_DEALER starts there.
			translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, xPos, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, yPos, TranslateAnimation.RELATIVE_TO_SELF, 0);
			alpha = new AlphaAnimation(0.0f, 1.0f);
		} else {
			translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, xPos,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, yPos);
			alpha = new AlphaAnimation(1.0f, 0.0f);
		}
		addAnimation(translate);
		addAnimation(alpha);
		// Because fill-after is off, the chips snap back to their layout position once the
		// animation finishes.
		setFillAfter(false);
		setDuration(1250);
	}

	public Direction getDirection() {
		return direction;
	}
}
