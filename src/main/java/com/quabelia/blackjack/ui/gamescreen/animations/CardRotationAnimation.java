/*
 * Plays a card flip by swapping images, timed by the view animation clock. The constructor turns
 * each frame of the card_flip_animation drawable into a 40 ms frame, and applyTransformation shows
 * whichever frame matches the elapsed time. When the animation ends, the owning controller (a
 * CardsController or DealerController, held as Object) gets the final card image and updates the
 * points. Only the CardsController path also updates the slot state and posts CARDS_ROTATED.
 * clearView recycles the frame bitmaps and drops the view.
 */
package com.quabelia.blackjack.ui.gamescreen.animations;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.CardsController;
import com.quabelia.blackjack.logic.gameplay.DealerController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;

import java.util.ArrayList;
import java.util.List;

public class CardRotationAnimation extends Animation implements Animation.AnimationListener {

	private List<AnimFrame> frames = new ArrayList<AnimFrame>();

	private int length;

	private ImageView cardView;

	/**
	 * Holds the frame last put on the view. Starting at -1 makes sure the first frame is always
	 * set.
	 */
	private int index = -1;

	private final int slotId;

	private final int cardId;

	private final Object cardsController;

	/**
	 * onAnimationEnd handles only CardsController and DealerController. For any other object it
	 * only clears the view's animation.
	 */
	public CardRotationAnimation(final Object cardsController, final ImageView cardView, final int slotId, final int cardId) {
		this.cardsController = cardsController;
		this.cardView = cardView;
		this.slotId = slotId;
		this.cardId = cardId;
		// A linear interpolator maps elapsed time evenly onto the frames, so each frame stays for
		// its full 40 ms.
		setInterpolator(new LinearInterpolator());
		AnimationDrawable cardFlip = (AnimationDrawable) cardView.getResources().getDrawable(R.drawable.card_flip_animation);
		for (int i = 0; i < cardFlip.getNumberOfFrames(); i++) {
			// Each added frame extends length and the duration. For example, a 10-frame drawable
			// gives a 400 ms flip.
			addFrame(cardFlip.getFrame(i), 40);
		}
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		// Converts the interpolated fraction to milliseconds, then subtracts frame timeouts until
		// the time is used up. With length 400 and interpolatedTime 0.3, curTime is 120.
		// Subtracting 40 three times reaches 0 at id 2, so the third frame is shown. At time 0,
		// the first subtraction already goes negative and id 0 is chosen.
		int curTime = (int) (length * interpolatedTime);
		for (int id = 0; id < frames.size(); id++) {
			curTime -= frames.get(id).timeout;
			if (curTime <= 0) {
				// The bitmap is set only when the frame changes, not on every animation tick.
				if (index != id) {
					cardView.setImageBitmap(frames.get(id).bitmap);
				}
				index = id;
				break;
			}
		}
	}

	private void addFrame(final Bitmap bitmap, final int timeout) {
		frames.add(new AnimFrame(bitmap, timeout));
		length += timeout;
		setDuration(length);
	}

	private void addFrame(final Drawable drawable, final int timeout) {
		// Every frame of the flip drawable must be a BitmapDrawable, because any other type fails
		// this cast.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		addFrame(bd.getBitmap(), timeout);
	}

	private class AnimFrame {
		private Bitmap bitmap;
		private final int timeout;

		private AnimFrame(final Bitmap bitmap, final int timeout) {
			this.bitmap = bitmap;
			this.timeout = timeout;
		}

		public void clearFrame() {
			// Once recycled, the bitmap can no longer be drawn, so the frame is dropped along with
			// it.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the animation keeps the finished flip from staying attached to the card view
		// before the controller sets the final image.
		cardView.clearAnimation();

		if (cardsController instanceof CardsController) {
			((CardsController) cardsController).setCardImage(slotId, cardId, false);
			((CardsController) cardsController).setCardPoints();
			((CardsController) cardsController).setSlotState();
			EventComponent.getInstance().post(GameEvents.CARDS_ROTATED, this, null);
		} else if (cardsController instanceof DealerController) {
			((DealerController) cardsController).setCardImage(slotId, cardId, false);
			((DealerController) cardsController).setCardPoints();
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Recycles every frame bitmap and detaches the view. After this call the animation must not
	 * run again, because the frames are gone and cardView is null.
	 */
	public void clearView() {
		synchronized (frames) {
			for (AnimFrame animFrame : frames)
				animFrame.clearFrame();
			frames.clear();
		}
		cardView.clearAnimation();
		if (cardView.getDrawable() != null) {
			// Removing the drawable's callback stops it from holding a reference back to the view
			// before the image is cleared.
			cardView.getDrawable().setCallback(null);
		}
		cardView.setImageDrawable(null);
		cardView = null;
	}
}
