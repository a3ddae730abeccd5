/*
 * Drives one seat's GameHud: name, avatar, buy-in, background state, status bubble, turn timer and
 * chat bubble. Several setters post their view changes to the UI thread of the activity held by
 * the owning PlayerController's GameTableLogic. They do nothing once GameTableLogic.clear() has
 * set that reference to null. Avatar bitmaps arrive through the IImageLoaderHandler callback. A
 * shown chat message is hidden again after 5000 ms by a java.util.Timer.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.ui.gamescreen.GameHud;

import java.util.Timer;
import java.util.TimerTask;

public class HudController implements IImageLoaderHandler {

	private GameHud hud;
	private Timer chatTimer;
	private PlayerController playerController;
	protected ImageView hudStatusBkgView;

	public HudController(PlayerController playerController, GameHud hud) {
		this.playerController = playerController;
		this.hud = hud;
		setTimerParameters();
		// The HUD is reset after the timer setup; clicks on the HUD go to the PlayerController.
		reset();

		hud.setOnClickListener(playerController);
	}

	private void setTimerParameters() {
		// 14000 is the timer length handed to initTimerElements together with the main timer's
		// sizes, which are read from dimension resources.
		long time = 14000;
		hud.initTimerElements(BlackJackGameApp.getInstance().getApplicationContext().
				getResources().getDimension(R.dimen.timer_main_width), BlackJackGameApp.getInstance().getApplicationContext().
				getResources().getDimension(R.dimen.timer_main_height), BlackJackGameApp.getInstance().getApplicationContext().
				getResources().getDimension(R.dimen.timer_main_diameter), BlackJackGameApp.getInstance().getApplicationContext().
				getResources().getDimension(R.dimen.timer_main_inset), BlackJackGameApp.getInstance().getApplicationContext().
				getResources().getDimension(R.dimen.timer_main_stroke_width), time);
	}

	public void setName(final String name) {
		if( playerController.getGameTableLogic().getGameTableActivity() != null ) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hud.setName(name);
				}
			});
		}
	}

	public void imageLoaded(final Bitmap bitmap) {
		if( playerController.getGameTableLogic().getGameTableActivity() != null ) {
			// The loaded bitmap is applied on the UI thread, and hud is checked for null there as
			// well.
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if( hud != null ) {
						hud.setAvatar(bitmap);
					}
				}

			});
		}
	}

	public void setBuyIn(final String value) {
		if( playerController.getGameTableLogic().getGameTableActivity() != null ) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hud.setBuyin(value);
				}

			});
		}
	}

	public void markHudActive() {
		hud.setBackground(R.drawable.hud_main_selected);
		hud.stopWinnerAnimation();
	}

	public void markHudInactive() {
		hud.setBackground(R.drawable.hud_main_normal);
		hud.stopWinnerAnimation();
	}

	/**
	 * Shows the WINNER bubble in place of the name and starts the winner animation.
	 */
	public void markHudWinner() {
		hud.setBackground(R.drawable.hud_main_winner);
		hud.setBubbleBkg(R.drawable.bubble_main_winner);
		hud.setBubbleBkgVisible(true);
		hud.setBubbleStatus("WINNER");
		hud.setNameVisible(false);
		hud.startWinnerAnimation();
		// The winner sound plays only when this HUD belongs to the local player.
		if (PersonsComponent.getInstance().getLocalId() == playerController
				.getPlayerId()) {
			MediaController.getInstance().playEffect(
					MediaController.winner);
		}
	}

	/**
	 * Clears identity (name, avatar, buy-in) as well as the visual state; resetState below keeps
	 * identity and only restores the background, bubble and name visibility.
	 */
	public void reset() {
		if( playerController.getGameTableLogic().getGameTableActivity() != null ) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hud.setName(null);
					hud.setNameVisible(true);
					hud.setAvatar(null);
					hud.setBackground(R.drawable.hud_main_normal);
					hud.setBuyin(null);
					hud.setBubbleBkg(R.drawable.bubble_main);
					hud.setBubbleBkgVisible(false);
					hud.setBubbleStatus(null);
					hud.stopWinnerAnimation();
				}

			});
		}
	}

	public void resetState() {
		if( playerController.getGameTableLogic().getGameTableActivity() != null ) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hud.setNameVisible(true);
					hud.setBackground(R.drawable.hud_main_normal);
					hud.setBubbleBkg(R.drawable.bubble_main);
					hud.setBubbleBkgVisible(false);
					hud.setBubbleStatus(null);
					hud.stopWinnerAnimation();
				}

			});
		}
	}

	/**
	 * The name is hidden while the status bubble shows; reset and resetState make it visible
	 * again.
	 */
	public void setStatus(final String status) {
		if( playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hud.setBubbleBkgVisible(true);
					hud.setBubbleStatus(status);
					hud.setNameVisible(false);
				}

			});
		}
	}

	public void clear() {
		hud.clear();
	}

	public synchronized void startTimer() {
		BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Starting a turn timer also plays the get-turn sound.
				hud.startTimer();
				MediaController.getInstance()
						.playEffect(MediaController.gameGetTurn);
			}
		});
	}

	public synchronized void stopTimer() {
		BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hud.stopTimer();
			}
		});
	}
	
	private String makeChatMessage(String msg) {
		// A message under 17 characters gets chat size 3, under 35 gets size 2, and longer gets
		// size 1. Past 53 characters it is cut to 52 plus "...", so a 60-character message becomes
		// 55 characters, while one of exactly 53 is kept whole.
		int length = msg.length();
		if (length < 17) {
			hud.setChatSize(3);
		} else if (length < 35) {
			hud.setChatSize(2);
		} else {
			hud.setChatSize(1);
			if (length > 53) {
				msg = msg.substring(0, 52) + "...";
			}
		}
		return msg;
	}

	public synchronized void showChatMessage(final boolean show, final String msg) {
		if (BlackJackGameApp.getInstance().getGameTableActivity() != null) {
			BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if( hud != null ) {
						if (show) {
							hud.setChatBkgVisible(true);
							hud.setChatBkgTailVisible(true);
							hud.setChatLabel(makeChatMessage(msg));
							hud.setChatLabelVisible(true);
						} else {
							hud.setChatBkgVisible(false);
							hud.setChatBkgTailVisible(false);
							hud.setChatLabelVisible(false);
							hud.setChatLabel(null);
						}
					}
				}
			});
			
			// The hide timer is restarted from the calling thread after the post, and any pending
			// hide is cancelled, so each new message stays up for the full 5000 ms.
			if (chatTimer != null) {
				chatTimer.cancel();
			}
			chatTimer = new Timer();
			chatTimer.schedule(new ChatTimerTask(), 5000);
		}
	}
	
	/**
	 * Runs on the Timer's own thread; showChatMessage then posts the hiding to the UI thread.
	 */
	private class ChatTimerTask extends TimerTask {

		@Override
		public void run() {
			showChatMessage(false, null);
		}

	}

	public void setButtonSitVisible(boolean visible) {
		// The sit button and the HUD background are shown alternately, never together.
		hud.setButtonSitVisible(visible);
		hud.setBackgroundVisible(!visible);
	}
}
