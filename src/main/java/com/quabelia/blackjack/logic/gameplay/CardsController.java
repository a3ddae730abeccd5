/*
 * Shows one player slot's hand in five card positions: it picks which cards go in which position,
 * either queues new cards for a deal animation or draws them directly, and shows the point total
 * and round result. setCardsSlot must run before the point, state and image methods, since they
 * read the stored slot. Dealt cards stay recorded in playerCards until rotateCards turns them face
 * up. Every view change is posted to the activity's UI thread and is dropped when there is no
 * activity.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.ui.GameTableActivity;
import com.quabelia.blackjack.ui.gamescreen.animations.CardRotationAnimation;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.common.ui.gamescreen.Cards;

public class CardsController {
	/**
	 * Number of card positions; loadCards fills positions 0 to 4 and rotateCards loops over this
	 * count.
	 */
	public static int CARD_STACK_SIZE = 5;

	/**
	 * Indexed [playerIndex][slotIndex]; element 0 is the y and elements 1 to 5 are the x of card
	 * positions 0 to 4, e.g. player 0, slot 0, position 2 lands at x 245, y 96.
	 */
	private static final int[][][] CARD_POSITIONS = {
		{
			{ 96, 224, 234, 245, 255, 266 },
			{ 96, 224, 234, 245, 255, 266 }
		},
		{
			{ 92, 76, 86, 97, 107, 118 },
			{ 92, 76, 86, 97, 107, 118 }
		},
		{
			{ 92, 370, 380, 391, 401, 412 },
			{ 92, 370, 380, 391, 401, 412 }
		}
	};
	
	private Cards cards;

	/**
	 * Card index dealt into each position and not yet turned face up, or -1 when there is none.
	 */
	private int[] playerCards = { -1, -1, -1, -1, -1 };

	private final int playerIndex;
	private final int slotIndex;

	private PlayerSlotBean slot;
	
	private PlayerController playerController;

	// Constructor

	public CardsController(PlayerController playerController, int playerIndex, int slotIndex, Cards cards) {
		this.playerController = playerController;
		
		this.playerIndex = playerIndex;
		this.slotIndex = slotIndex;		
		
		this.cards = cards;

		reset();
	}
	
	// Functions
	
	public void reset() {
		cards.setCard0Image(null);
		cards.setCard1Image(null);
		cards.setCard2Image(null);
		cards.setCard3Image(null);
		cards.setCard4Image(null);
		
		cards.setCardPointsBkgVisible(false);
		cards.setCardPoints("");
		
		cards.setCardResultImage(null);
	}
	
	public void setCardsSlot(PlayerSlotBean slot, boolean deal) {
		this.slot = slot;
		
		// While dealing, points and result are not updated here; callers show them later through
		// setCardPoints and setSlotState.
		loadCards(deal);
		
		if (!deal) {
			setCardPoints();
			setSlotState();
		}
	}
	
	private void loadCards(boolean deal) {
		// Spreads the hand from the outside in: two cards fill positions 0 and 4, three fill 0, 2
		// and 4, four fill 0, 1, 2 and 4; positions given -1 are cleared.
		switch (slot.getCardSet().getCards().size()) {
		case 1: {
			setCardImage(0, 0, deal);
			setCardImage(1, -1, false);
			setCardImage(2, -1, false);
			setCardImage(3, -1, false);
			setCardImage(4, -1, false);
			break;
		}
		case 2: {
			setCardImage(0, 0, deal);
			setCardImage(1, -1, false);
			setCardImage(2, -1, false);
			setCardImage(3, -1, false);
			setCardImage(4, 1, deal);
			break;
		}
		case 3: {
			setCardImage(0, 0, deal);
			setCardImage(1, -1, false);
			setCardImage(2, 1, deal);
			setCardImage(3, -1, false);
			setCardImage(4, 2, deal);
			break;
		}
		case 4: {
			setCardImage(0, 0, deal);
			setCardImage(1, 1, deal);
			setCardImage(2, 2, deal);
			setCardImage(3, -1, false);
			setCardImage(4, 3, deal);
			break;
		}
		case 5:
		case 6:
		case 7:
		case 8:
		case 9: {
			// From five to nine cards only the newest five are shown, e.g. seven cards give index
			// 2, so positions 0 to 4 show cards 2 to 6.
			int index = slot.getCardSet().getCards().size() - CARD_STACK_SIZE;
			
			setCardImage(0, index + 0, deal);
			setCardImage(1, index + 1, deal);
			setCardImage(2, index + 2, deal);
			setCardImage(3, index + 3, deal);
			setCardImage(4, index + 4, deal);
			break;
		}
		// An empty hand, or more than nine cards, clears every position.
		default: {
			setCardImage(0, -1, false);
			setCardImage(1, -1, false);
			setCardImage(2, -1, false);
			setCardImage(3, -1, false);
			setCardImage(4, -1, false);
			break;
		}
		}
	}
	
	public void setCardPoints() {
		int[] point = slot.getSlotPoints();
		LogicEnums.HandCombination handCombination = slot.getHandCombination();
		
		// Without points nothing is changed, so the previous display stays.
		if ((point == null) || (point[0] == 0)) {
			// There is no points
		} else {
			int bkgId = 0;
			// The first point value picks the colour, red above 21 and green otherwise; a
			// blackjack overrides it with gold.
			if (point[0] > 21) {
				bkgId = R.drawable.bkg_red;
			} else if (point[0] > 0) {
				bkgId = R.drawable.bkg_green;
			}
			
			StringBuilder sb = new StringBuilder();
			if (handCombination == LogicEnums.HandCombination.BlackJack) {
				sb.append("BJ");
				
				bkgId = R.drawable.bkg_gold;
			} else if (point[0] == point[1]) {
				sb.append(String.valueOf(point[0]));
			} else {
				sb.append(String.valueOf(point[0])).append("/").append(String.valueOf(point[1]));
			}
			
			setCardPointsBkg(bkgId);
			setCardPoints(sb.toString());
			
			setCardPointsBkgVisible(true);
		}
	}
	
	public void setSlotState() {
		LogicEnums.SlotState slotState = slot.getSlotState();
		if (slotState != null) {
			// States other than these four leave the result image unchanged.
			switch (slotState) {
			case SlotHasWon: {
				setCardsResult(R.drawable.result_won_main);
				break;
			}
			case SameAsDealer: {
				setCardsResult(R.drawable.result_push_main);
				break;
			}
			case SlotHasLost: {
				setCardsResult(R.drawable.result_lost_main);
				break;
			}
			case SlotBusted: {
				setCardsResult(R.drawable.result_busted_main);
				break;
			}
			default: {
				break;
			}
			}
		}
	}
	
	private void setCardsResult(final int resultId) {
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					cards.setCardResultImage(resultId);
				}
			});
		}
	}

	/**
	 * cardIndex -1 clears the position, -2 draws the card back, any other value indexes the slot's
	 * cards. With deal set, the index is recorded for rotateCards and the card is queued for a
	 * flying animation instead of being drawn.
	 */
	public void setCardImage(final int cardPosition, final int cardIndex, boolean deal) {
		System.out.println("CardsController.setCardImage() + " + playerIndex + " deal " + deal);
		
		GameTableActivity gametableActivity = playerController.getGameTableLogic().getGameTableActivity();
		if (gametableActivity != null) {
			if (cardIndex != -1) {
				if (deal) {
					// Recorded before queueing so rotateCards finds it once every queued card has
					// landed.
					playerCards[cardPosition] = cardIndex;
					
					// The target x is element cardPosition + 1 of this slot's row and the y is
					// element 0.
					playerController.getGameTableLogic().getAnimationController().addQuenue(
							this,
							cardPosition, 
							cardIndex, 
							CARD_POSITIONS[playerIndex][slotIndex][cardPosition + 1],
							CARD_POSITIONS[playerIndex][slotIndex][0]);
				} else {
					final Bitmap bitmap;
					if (cardIndex == -2) {
						bitmap = UIUtils.getCardImage(new CardBean(-1));
					} else {
						bitmap = UIUtils.getCardImage(slot.getCardSet().getCards().get(cardIndex));
					}
					
					gametableActivity.runOnUiThread(new Runnable() {
						public void run() {
							switch (cardPosition) {
							case 0: {
								cards.setCard0Image(bitmap);
								break;
							}
							case 1: {
								cards.setCard1Image(bitmap);
								break;
							}
							case 2: {
								cards.setCard2Image(bitmap);
								break;
							}
							case 3: {
								cards.setCard3Image(bitmap);
								break;
							}
							case 4: {
								cards.setCard4Image(bitmap);
								break;
							}
							}
						}
					});
				}
			} else {
				gametableActivity.runOnUiThread(new Runnable() {
					public void run() {
						switch (cardPosition) {
						case 0: {
							cards.setCard0Image(null);
							break;
						}
						case 1: {
							cards.setCard1Image(null);
							break;
						}
						case 2: {
							cards.setCard2Image(null);
							break;
						}
						case 3: {
							cards.setCard3Image(null);
							break;
						}
						case 4: {
							cards.setCard4Image(null);
							break;
						}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Starts a turn-over animation on each position holding a dealt card, posted to the UI thread,
	 * then resets the entry to -1 so a repeated call does not turn it again.
	 */
	public synchronized void rotateCards() {
		for (int i = 0; i < CARD_STACK_SIZE; i++) {
			if (playerCards[i] != -1) {
				ImageView cardImageUI = null;

				switch (i) {
				case 0: {
					cardImageUI = cards.getCard0ImageUI();
					break;
				}
				case 1: {
					cardImageUI = cards.getCard1ImageUI();
					break;
				}
				case 2: {
					cardImageUI = cards.getCard2ImageUI();
					break;
				}
				case 3: {
					cardImageUI = cards.getCard3ImageUI();
					break;
				}
				case 4: {
					cardImageUI = cards.getCard4ImageUI();
					break;
				}
				}

				final CardRotationAnimation rotation = new CardRotationAnimation(this, cardImageUI, i, playerCards[i]);
				
				if (playerController.getGameTableLogic().getGameTableActivity() != null) {
					final ImageView view = cardImageUI;
					
					playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
						public void run() {
							view.startAnimation(rotation);
						}
					});
				}
				
				playerCards[i] = -1;
			}
		}
	}
	
	private void setCardPoints(final String cardPoints) {
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					cards.setCardPoints(cardPoints);
				}
			});
		}
	}
	
	private void setCardPointsBkgVisible(final boolean visible) {
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					cards.setCardPointsBkgVisible(visible);
				}
			});
		}
	}
	
	private void setCardPointsBkg(final int bkgId) {
		if (playerController.getGameTableLogic().getGameTableActivity() != null) {
			playerController.getGameTableLogic().getGameTableActivity().runOnUiThread(new Runnable() {
				public void run() {
					cards.setCardPointsBkgImage(bkgId);
				}
			});
		}
	}
	
	// Clear
	
	public void clear() {
		// Releases the view and the player controller; the instance must not be used afterwards,
		// since the other methods read both.
		cards.clear();
		
		cards = null;
		
		playerController = null;
	}
}
