/*
 * Shows the bet on one player slot as a chip stack image with its amount, and plays chip-flying
 * animations for a win or a loss. The same image and text go on a static chip view and on a copy
 * used by the animation, so the moving chips match what sat on the table. When chips fly to the
 * dealer, the animation start clears the static view so only the moving chips remain. Every view
 * change is posted to the activity's UI thread and is skipped when there is no activity.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.content.res.Resources;
import android.view.animation.Animation;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.ui.gamescreen.animations.ChipsAnimation;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.ui.gamescreen.Chips;

public class ChipsController implements Animation.AnimationListener {
	/**
	 * Denominations in descending order, scanned by getChipsResource for the largest one that
	 * fits.
	 */
	private static final int[] CHIPS_VALUES = { 5000, 1000, 500, 100, 50, 25, 10, 5, 1 };

	/**
	 * Indexed [playerIndex][slotIndex]; the two values are passed to ChipsAnimation in reverse
	 * order, element 1 first.
	 */
	private static final int[][][] CHIPS_POSITIONS = {
		{
			{ 218, 202 },
			{ 218, 302 }
		},
		{
			{ 198, 154 },
			{ 192, 154 }
		},
		{
			{ 198, 376 },
			{ 192, 376 }
		}
	};
	
	private Chips chips;
	private ChipsAnimation chipsWinAnimation;
	private ChipsAnimation chipsLostAnimation;
	
	private final int playerIndex;
	private final int slotIndex;
	
	private PlayerController playerController;
	
	// Constructor

	public ChipsController(PlayerController playerController, int playerIndex, int slotIndex, Chips chips) {
		this.playerController = playerController;
		
		this.playerIndex = playerIndex;
		this.slotIndex = slotIndex;		
		
		this.chips = chips;
	
		reset();
	}

	// Functions
	
	public void reset() {
		chips.setChipsImage(null);
		chips.setChipsAnimationImage(null);
		
		chips.setChipsCost("");
		chips.setChipsAnimationCost("");
		
		chips.setAnimationFrameVisible(false);
	}

	public void setCardsSlot(PlayerSlotBean slot) {
		// A zero bet leaves the current chip image and amount as they are.
		if (slot.getBet().getMoney() != 0.0) {
			setChipsImage(slot.getBet().getMoney());
			
			String costText = UIUtils.getShortenedNumberForChips(slot.getBet().getMoney(), true, true, true);
			setChipsCost(costText);
		}
	}
	
	private void setChipsImage(double money) {
		final int resId = getChipsResource(money);
		
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					chips.setChipsImage(resId);
					chips.setChipsAnimationImage(resId);
				}
			});
		}
	}
	
	private int getChipsResource(double money) {
		String imageName = "";
		
		// Picks the largest denomination that fits and shows one, three or five chips of it: 250
		// fits 100 twice, giving "chip_100_3", while 450 fits it four times, giving "chip_100_5".
		int chipsNum = 1;
		if (money > 0.0) {
			for (int j = 0; j < 9; j++) {
				int numOfChips = (int) (money / CHIPS_VALUES[j]);
				if (numOfChips > 0) {
					if (numOfChips > chipsNum) {
						chipsNum = 3;
					}
					if (numOfChips > chipsNum) {
						chipsNum = 5;
					}
					imageName = String.format("chip_%d_%d", CHIPS_VALUES[j], chipsNum);
					break;
				}
			}
		}
		
		int resourceId;
		// Without an activity there are no resources to search, so the single chip of the smallest
		// value is returned.
		if (playerController.getGameTableLogic().getGameTableActivity() == null) {
			resourceId = R.drawable.chip_1_1;
		} else {
			Resources resources = playerController.getGameTableLogic().getGameTableActivity().getResources();
			String packageName = playerController.getGameTableLogic().getGameTableActivity().getPackageName();

			// getIdentifier returns 0 when no drawable of that name exists.
			resourceId = resources.getIdentifier(imageName, "drawable", packageName);
		}
		
		return resourceId;
	}
	
	private void setChipsCost(final String costText) {
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					chips.setChipsCost(costText);
					chips.setChipsAnimationCost(costText);
				}
			});
		}
	}
	
	public void showWinAnimation() {
		// Created once per controller and reused in later rounds; clear drops it so the next call
		// builds a new one.
		if (chipsWinAnimation == null) {
			chipsWinAnimation = new ChipsAnimation(
					ChipsAnimation.Direction.FROM_DEALER, 
					CHIPS_POSITIONS[playerIndex][slotIndex][1], 
					CHIPS_POSITIONS[playerIndex][slotIndex][0]);
			chipsWinAnimation.setAnimationListener(this);
		}
		
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					chips.startAnimation(chipsWinAnimation);
					
					MediaController.getInstance().playEffect(MediaController.flyingChips);
				}
			});
		}
	}
	
	public void showLostAnimation() {
		if (chipsLostAnimation == null) {
			chipsLostAnimation = new ChipsAnimation(
					ChipsAnimation.Direction.TO_DEALER, 
					CHIPS_POSITIONS[playerIndex][slotIndex][1], 
					CHIPS_POSITIONS[playerIndex][slotIndex][0]);
			chipsLostAnimation.setAnimationListener(this);
		}
		
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					chips.startAnimation(chipsLostAnimation);
					
					MediaController.getInstance().playEffect(MediaController.flyingChipsToTablePot);
				}
			});
		}
	}
	
	// Clear
	
	public void clear() {
		chips.clear();
		
		chipsWinAnimation = null;
		chipsLostAnimation = null;
	}
	
	// Animation listener
	
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Runs on the UI thread when an animation starts; for a loss the static chips and amount are
	 * cleared so only the flying copy is seen, while for a win they stay in place.
	 */
	public void onAnimationStart(Animation animation) {
		if (((ChipsAnimation) animation).getDirection() == ChipsAnimation.Direction.TO_DEALER) {
			chips.setChipsImage(null);
			chips.setChipsCost("");
		}
	}
}
