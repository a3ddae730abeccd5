/*
 * Holds the views that make up one player's seat display and pushes game state into them. A caller
 * first hands each view in through its setXxxUI method, then drives text, images, visibility, the
 * countdown ring and the winner glow through the paired update methods. Every update method checks
 * its view for null first, so updates sent before a view is attached, or after clear, are silently
 * dropped. setOnClickListener and clear dereference their views directly, so those views must be
 * attached before either is called.
 */
package com.quabelia.common.ui.gamescreen;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.PlayerController;
import com.quabelia.blackjack.ui.utils.UIUtils;

public class GameHud {

	private TextView                         nameUI;
	private ImageView                        avatarUI;
	private ImageView                        backgroundUI;
	private TextView                         buyinUI;
	private ImageView                        bubbleBkgUI;
	private TextView                         bubbleStatusUI;
	private ImageButton                      buttonSitUI;
	private TextView                         chatLabelUI;
	private ImageView                        chatBkgUI;
	private ImageView                        chatBkgTailUI;
	private HudTimerView                     timerUI;
	private ImageView                        backgroundLighting;
	/**
	 * Read from backgroundLighting's drawable on the first start or stop call, then reused until
	 * clear drops it.
	 */
	private AnimationDrawable                frameAnimation;

	public GameHud() {
	}

	// Control the clicking UI elements
	public void setOnClickListener(PlayerController controller) {
		// One controller receives clicks from all three views, so the avatar, background and sit
		// button must be attached before this is called.
		avatarUI.setOnClickListener(controller);
		backgroundUI.setOnClickListener(controller);
		buttonSitUI.setOnClickListener(controller);
	}

	// Control the Name label element
	public void setNameUI(TextView nameUI) {
		this.nameUI = nameUI;
	}
	public void setName(String name) {
		if (nameUI != null) {
			String nameNew = name;
			// more than 10 characters
			if ((nameNew != null) && (nameNew.length() > 10)) {
				nameNew = nameNew.substring(0, 8) + "...";
			}
			nameUI.setText(nameNew);
		}
	}
	public void setNameVisible(boolean visibility) {
		if (nameUI != null) {
			// INVISIBLE rather than GONE keeps the view's space in the layout, so hiding a HUD
			// element never shifts its neighbours.
			nameUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Avatar element
	public void setAvatarUI(ImageView avatarUI) {
		this.avatarUI = avatarUI;
	}
	public void setAvatar(Bitmap bitmap) {
		if (avatarUI != null) {
			avatarUI.setImageBitmap(bitmap);
		}
	}

	// Control the Background element
	public void setBackgroundUI(ImageView backgroundUI) {
		this.backgroundUI = backgroundUI;
	}
	/**
	 * backgroundID is a drawable resource id, handed straight to setImageResource.
	 */
	public void setBackground(int backgroundID) {
		if (backgroundUI != null) {
			backgroundUI.setImageResource(backgroundID);
		}
	}
	public void setBackgroundVisible(boolean visibility) {
		if (backgroundUI != null) {
			backgroundUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Buyin label element
	public void setBuyinUI(TextView buyinUI) {
		this.buyinUI = buyinUI;
	}
	public void setBuyin(String buyin) {
		if (buyinUI != null) {
			buyinUI.setText(buyin);
		}
	}

	// Control the Bubble Background element
	public void setBubbleBkgUI(ImageView bubbleBkgUI) {
		this.bubbleBkgUI = bubbleBkgUI;
	}
	public void setBubbleBkg(int bubbleBkgID) {
		if (bubbleBkgUI != null) {
			bubbleBkgUI.setImageResource(bubbleBkgID);
		}
	}
	public void setBubbleBkgVisible(boolean visibility) {
		if (bubbleBkgUI != null) {
			bubbleBkgUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setBubbleStatusUI(TextView bubbleStatusUI) {
		this.bubbleStatusUI = bubbleStatusUI;
	}
	public void setBubbleStatus(String status) {
		if (bubbleStatusUI != null) {
			bubbleStatusUI.setText(status);
		}
	}

	// Control the Chat Background element
	public void setChatBkgUI(ImageView chatBkgUI) {
		this.chatBkgUI = chatBkgUI;
	}
	public void setChatBkg(int chatBkgID) {
		if (chatBkgUI != null) {
			chatBkgUI.setImageResource(chatBkgID);
		}
	}
	public void setChatBkgVisible(boolean visibility) {
		if (chatBkgUI != null) {
			chatBkgUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Chat Background tail elements
	public void setChatBkgTailUI(ImageView chatBkgTailUI) {
		this.chatBkgTailUI = chatBkgTailUI;
	}
	public void setChatBkgTailVisible(boolean visibility) {
		if (chatBkgTailUI != null) {
			chatBkgTailUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Chat label element
	public void setChatLabelUI(TextView chatLabelUI) {
		this.chatLabelUI = chatLabelUI;
	}
	public void setChatLabel(String chat) {
		// A null chat leaves the previous text showing instead of clearing it.
		if ((chatLabelUI != null) && (chat != null)) {
			chatLabelUI.setText(chat);
		}
	}
	/**
	 * Picks one of three bubble layouts. 1 is a wide two-line bubble 188 units across, 2 a narrow
	 * two-line bubble of 100, and 3 a narrow single line with a deeper top padding. All values are
	 * converted by UIUtils.toPixels.
	 */
	public void setChatSize(int chatSize) {
		if (chatLabelUI != null) {
			int size = 0;
			switch (chatSize) {
			case 1:
				size = UIUtils.toPixels(chatLabelUI, 188.0F);
				setChatBkg(R.drawable.bkg_chat_1);
				chatLabelUI.setPadding(0, UIUtils.toPixels(chatLabelUI, 4.0F), 0, 0);
				chatLabelUI.setLines(2);
				break;
			case 2:
				size = UIUtils.toPixels(chatLabelUI, 100.0F);
				setChatBkg(R.drawable.bkg_chat_2);
				chatLabelUI.setPadding(0, UIUtils.toPixels(chatLabelUI, 4.0F), 0, 0);
				chatLabelUI.setLines(2);
				break;
			case 3:
				size = UIUtils.toPixels(chatLabelUI, 100.0F);
				setChatBkg(R.drawable.bkg_chat_3);
				chatLabelUI.setPadding(0, UIUtils.toPixels(chatLabelUI, 18.0F), 0, 0);
				chatLabelUI.setLines(1);
				break;
			// Any other value leaves background, padding and line count unchanged and size at 0,
			// so the steps below give the label zero width.
			default:
				break;
			}
			// Width is pinned through the layout params and all three TextView width setters, so
			// the label cannot grow or shrink with its text.
			chatLabelUI.getLayoutParams().width = size;
			chatLabelUI.setWidth(size);
			chatLabelUI.setMaxWidth(size);
			chatLabelUI.setMinWidth(size);
		}
	}
	public void setChatLabelVisible(boolean visibility) {
		if (chatLabelUI != null) {
			chatLabelUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Sit button element
	public void setButtonSitUI(ImageButton buttonSitUI) {
		this.buttonSitUI = buttonSitUI;
	}
	public void setButtonSitVisible(boolean visibility) {
		if (buttonSitUI != null) {
			buttonSitUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// Control the Timer element
	public void setTimerUI(HudTimerView timerUI) {
		this.timerUI = timerUI;
	}
	public void setTimerVisible(boolean visibility) {
		if (timerUI != null) {
			timerUI.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}
	/**
	 * Passes geometry and duration to HudTimerView.setParameters, which also starts that view's
	 * repeating redraw timer. Call it once, before startTimer.
	 */
	public void initTimerElements(float width, float height, float diameter, float inset, float stroke, long time) {
		if (timerUI != null) {
			timerUI.setParameters(width, height, diameter, inset, stroke, time);
		}
	}
	/**
	 * Each start rewinds the ring to full. stopTimer only hides it.
	 */
	public void startTimer() {
		if (timerUI != null) {
			timerUI.start();
		}
	}
	public void stopTimer() {
		if (timerUI != null) {
			timerUI.stop();
		}
	}

	// Clear resources
	public void clear() {
		nameUI = null;
		// Drawables are detached before the references are dropped so the image views stop holding
		// their images. clear requires the avatar, background, bubble, chat, tail and lighting
		// views to be attached.
		avatarUI.setImageDrawable(null);
		avatarUI = null;
		backgroundUI.setImageDrawable(null);
		backgroundUI = null;
		buyinUI = null;
		bubbleBkgUI.setImageDrawable(null);
		bubbleBkgUI = null;
		bubbleStatusUI = null;
		buttonSitUI = null;
		chatLabelUI = null;
		chatBkgUI.setImageDrawable(null);
		chatBkgUI = null;
		chatBkgTailUI.setImageDrawable(null);
		chatBkgTailUI = null;
		timerUI = null;
		frameAnimation = null;
		backgroundLighting.setImageDrawable(null);
		backgroundLighting = null;
	}

	// Control Winner animation elements
	public void setBackgroundLighting(ImageView backgroundLighting) {
		this.backgroundLighting = backgroundLighting;
	}

	public void startWinnerAnimation() {
		if (backgroundLighting != null) {
			backgroundLighting.setVisibility(View.VISIBLE);
			// The lighting view's drawable must be an AnimationDrawable or this cast throws
			// ClassCastException. Because it is cached, a drawable swapped in later is ignored
			// until clear resets the cache.
			if (frameAnimation == null) {
				frameAnimation = (AnimationDrawable)backgroundLighting.getDrawable();
			}
			frameAnimation.start();
		}
	}
	public void stopWinnerAnimation() {
		if (backgroundLighting != null) {
			backgroundLighting.setVisibility(View.INVISIBLE);
			// Caching here as well lets stop run before any start.
			if (frameAnimation == null) {
				frameAnimation = (AnimationDrawable)backgroundLighting.getDrawable();
			}
			frameAnimation.stop();
		}
	}
}
