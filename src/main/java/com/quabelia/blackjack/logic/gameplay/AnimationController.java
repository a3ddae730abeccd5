/*
 * Queues card-deal animations and plays them through two animation slots, so no more than two
 * cards fly at once and starts are spaced at least 250 ms apart. A finished animation frees its
 * slot, has the owning controller draw a card back in place and pulls the next request. Once the
 * queue is empty and both slots are free, the game table logic turns the dealt cards face up. The
 * queue and slot flags are used from the caller's thread and the UI thread, hence the synchronized
 * methods.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.ui.gamescreen.animations.CardDealingAnimation;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.ui.gamescreen.AnimationCards;

import java.util.Vector;

public class AnimationController {
	/**
	 * Pending requests in arrival order; runNextAnimation always takes the head.
	 */
	private Vector<Quenue> animationVector;
	/**
	 * One flag per animation slot of animationCards, false while a card is flying in that slot.
	 */
	private boolean[] freeAnimation;
	/**
	 * Start time of the most recently scheduled animation, which lies in the future when that
	 * start was delayed.
	 */
	private long lastAnimation;
	
	private boolean animationInPogress;
	
	private GameTableLogic gameTableLogic;
	private AnimationCards animationCards;
	
	/**
	 * Card back drawn on the flying card, loaded once for all instances.
	 */
	private static Bitmap backImage = UIUtils.getCardImage(new CardBean(-1));

	// Constructor

	public AnimationController(GameTableLogic gameTableLogic, AnimationCards animationCards) {
		animationInPogress = false;
		this.gameTableLogic = gameTableLogic;
		this.animationCards = animationCards;
		animationVector = new Vector<Quenue>();
		freeAnimation = new boolean[] { true, true };
		lastAnimation = System.currentTimeMillis();
	}

	// Quenue
	
	public void addQuenue(Object cards, int slotId, int cardId, int xPos, int yPos) {
		setAnimationInPogress(true);
		
		animationVector.add(new Quenue(cards, slotId, cardId, xPos, yPos));
		
		// If both slots are busy the request waits here; onAnimationEnd calls runNextAnimation
		// again when a slot frees.
		runNextAnimation();
	}

	private synchronized void runNextAnimation() {
		if (animationVector.size() > 0) {
			if (freeAnimation[0]) {
				freeAnimation[0] = false;
				
				long curTime = System.currentTimeMillis();
				
				// If the last start was 100 ms ago the delay is 150 and lastAnimation moves to now
				// plus 150; if it was 400 ms ago the delay is negative, so the card starts at
				// once.
				int delay = (int) (250 - (curTime - lastAnimation));
				if (delay < 0) {
					lastAnimation = curTime;
					delay = 0;
				} else {
					lastAnimation = curTime + delay;
				}
				
				runAnimation(0, delay, animationVector.remove(0));
			} else if (freeAnimation[1]) {
				freeAnimation[1] = false;
				
				long curTime = System.currentTimeMillis();
				
				int delay = (int) (250 - (curTime - lastAnimation));
				if (delay < 0) {
					lastAnimation = curTime;
					delay = 0;
				} else {
					lastAnimation = curTime + delay;
				}
				
				runAnimation(1, delay, animationVector.remove(0));
			}
		} else if (animationVector.size() == 0 && freeAnimation[0] && freeAnimation[1]) {
			// Cards are turned only once every card has landed: one still in flight would be
			// flipped now and drawn as a card back when it lands.
			gameTableLogic.rotateCards();
		}
	}

	public synchronized void clear() {
		animationVector.clear();
		
		animationCards.clear();
	}
	
	/**
	 * Sleeps on a new thread so the caller is not held up by the delay, then builds and starts the
	 * animation on the UI thread, as view animations require.
	 */
	private synchronized void runAnimation(final int index, final int delay, final Quenue quenue) {
		quenue.index = index;
		
	    new Thread(new Runnable() {
	        public void run() {
	    		try {
	    			Thread.sleep(delay);
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	    		
	    		// Without an activity nothing is posted and the card is not animated.
	    		if (gameTableLogic.getGameTableActivity() != null) {
	    			gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
	    				public void run() {
	    					CardDealingAnimation rotation = new CardDealingAnimation(animationCards, index, quenue.xPos, quenue.yPos);
	    					rotation.setAnimationListener(quenue);
	    					animationCards.startAnimation(index, rotation);
	    				}
	    			});
	    		}
	        }
	    }).start();
	}
	
	// Private class
	
	private class Quenue implements Animation.AnimationListener {

		/**
		 * Slot this request plays in, set by runAnimation so the end callback frees the right
		 * flag.
		 */
		public int index;
		
		private final Object cards;
		private final int slotId;
		private final int cardId;
		private final int xPos;
		private final int yPos;

		private Quenue(Object cards, int slotId, int cardId, int xPos, int yPos) {
			this.cards = cards;
			
			this.slotId = slotId;
			this.cardId = cardId;
			
			this.xPos = xPos;
			this.yPos = yPos;
		}

		public synchronized void onAnimationStart(Animation animation) {
			((CardDealingAnimation) animation).setImageBitmap(backImage);
		}

		public synchronized void onAnimationEnd(Animation animation) {			
			MediaController.getInstance().playEffect(MediaController.croupierDealCard);
			
			((CardDealingAnimation) animation).clear();
			
			// The slot is freed before asking for the next request, otherwise runNextAnimation
			// would still see it busy.
			freeAnimation[index] = true;
			
			// Card index -2 makes the controller draw a card back in the landed position; the face
			// comes later from rotateCards.
			if (cards instanceof CardsController) {
				((CardsController) cards).setCardImage(slotId, -2, false);
			} else if (cards instanceof DealerController) {
				((DealerController) cards).setCardImage(slotId, -2, false);
			}
			
			runNextAnimation();
		}

		public synchronized void onAnimationRepeat(Animation animation) {
		}
	}
	
	// Functions
	
	public boolean isAnimationInPogress() {
		return animationInPogress;
	}

	public void setAnimationInPogress(boolean animationInPogress) {
		this.animationInPogress = animationInPogress;
	}
}
