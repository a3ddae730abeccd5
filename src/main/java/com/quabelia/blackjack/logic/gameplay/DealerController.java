/*
 * Mirrors the dealer's hand onto the five card views and the points label of the table's dealer
 * widget. updateDealer stores slot 0 of the dealer's player data. loadCards then maps the hand
 * onto the five views, and setCardPoints draws the total. Every view change is posted to the UI
 * thread, and none happens while the activity is null. Dealt cards go through the animation queue
 * and are recorded in dealerCards, so that a later rotateCards call can flip each one once its
 * rank and suit are known.
 */
package com.quabelia.blackjack.logic.gameplay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardRankEnum;
import com.quabelia.blackjack.logic.gameplay.cards.CardSuitEnum;
import com.quabelia.blackjack.logic.gameplay.player.PlayerDataBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerSlotBean;
import com.quabelia.blackjack.ui.GameTableActivity;
import com.quabelia.blackjack.ui.gamescreen.animations.CardRotationAnimation;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.common.ui.gamescreen.Dealer;

import java.util.List;

public class DealerController {
    /**
     * Number of card views the dealer widget has; setCardImage and rotateCards only handle slot
     * indexes 0 to 4.
     */
    public static int CARD_STACK_SIZE = 5;
    /**
     * Holds, per view slot, the hand index of a card queued for the deal animation and still
     * waiting to be flipped by rotateCards, or -1 when nothing is pending.
     */
    private int[] dealerCards = new int[]{-1,-1,-1,-1,-1};
    private PlayerSlotBean slot;
    private Dealer dealer;
    private GameTableLogic gameTableLogic;
    // first entry: shared deal animation offset, the rest: one offset per card slot
    private static final int[] CARD_POSITIONS = {36, 224, 234, 245, 255, 266};

    public DealerController(GameTableLogic gameTableLogic, Dealer dealer) {
        this.gameTableLogic = gameTableLogic;
        this.dealer = dealer;

        // Only the -1 path of setCardImage runs here, so the still unset slot is never read.
        resetState();
    }

    public void setBuyIn(double buyIn) {
        // Formats the amount with UIUtils.getShortenedNumber and hands the text to the private
        // overload, which posts it to the UI thread.
        setBuyIn(UIUtils.getShortenedNumber(buyIn, true, true));
    }

    public void updateDealer(PlayerDataBean player, boolean deal) {
        // The slot must be stored before loadCards, because loadCards and setCardPoints both read
        // it.
        this.slot = player.getSlot(0);

        loadCards(deal);

        // Points are only drawn for a redraw without animation.
        if (!deal) setCardPoints();
    }

    public void resetState() {
        for (int i = 0; i < CARD_STACK_SIZE; i++) {
            setCardImage(i, -1, false);
        }
        setCardPointsBkgVisible(false);
        setCardPoints("");
    }

    private void loadCards(boolean deal) {
        // The newest card always lands in view 4 once there are two or more cards. With 2 cards
        // they fill views 0 and 4, with 3 views 0, 2 and 4, and with 4 views 0, 1, 2 and 4. From 5
        // to 9 cards the last five are shown: for 7 cards index is 2, so views 0 to 4 show cards 2
        // to 6. An empty hand, or more than 9 cards, clears every view.
        switch (slot.getCardSet().getCards().size()) {
            case 1:
                setCardImage(0, 0, deal);
                setCardImage(1, -1, false);
                setCardImage(2, -1, false);
                setCardImage(3, -1, false);
                setCardImage(4, -1, false);
                break;
            case 2:
                setCardImage(0, 0, deal);
                setCardImage(1, -1, false);
                setCardImage(2, -1, false);
                setCardImage(3, -1, false);
                setCardImage(4, 1, deal);
                break;
            case 3:
                setCardImage(0, 0, deal);
                setCardImage(1, -1, false);
                setCardImage(2, 1, deal);
                setCardImage(3, -1, false);
                setCardImage(4, 2, deal);
                break;
            case 4:
                setCardImage(0, 0, deal);
                setCardImage(1, 1, deal);
                setCardImage(2, 2, deal);
                setCardImage(3, -1, false);
                setCardImage(4, 3, deal);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                int index = slot.getCardSet().getCards().size() - CARD_STACK_SIZE;
                setCardImage(0, index, deal);
                setCardImage(1, index + 1, deal);
                setCardImage(2, index + 2, deal);
                setCardImage(3, index + 3, deal);
                setCardImage(4, index + 4, deal);
                break;
            default:
                setCardImage(0, -1, false);
                setCardImage(1, -1, false);
                setCardImage(2, -1, false);
                setCardImage(3, -1, false);
                setCardImage(4, -1, false);
                break;
        }
    }

    public void setCardPoints() {
        int[] slotPoints = slot.getSlotPoints();
        LogicEnums.HandCombination handCombination = slot.getHandCombination();

        // A missing total, or a first total of 0, leaves the label as it was.
        if (slotPoints == null || slotPoints[0] == 0) return;

        int bkg = 0;

        // Red marks a bust first total, for example 23, and green any total from 1 to 21.
        if (slotPoints[0] > 21) {
            bkg = R.drawable.bkg_red;
        } else if (slotPoints[0] > 0) {
            bkg = R.drawable.bkg_green;
        }

        StringBuilder sb = new StringBuilder();

        // Blackjack replaces the numbers with "BJ" and overrides the red or green background with
        // gold. Otherwise two different totals are joined with a slash, for example {7, 17} gives
        // "7/17".
        if (handCombination == LogicEnums.HandCombination.BlackJack) {
            sb.append("BJ");
            bkg = R.drawable.bkg_gold;
        } else if (slotPoints[0] == slotPoints[1]) {
            sb.append(slotPoints[0]);
        } else {
            sb.append(slotPoints[0]).append("/").append(slotPoints[1]);
        }

        setCardPointsBkg(bkg);
        setCardPoints(sb.toString());
        setCardPointsBkgVisible(true);
    }

    /**
     * slotIndex must be 0 to 4, since the deal path indexes dealerCards with it. A cardIndex of -1
     * clears the view, and -2 shows an image built from CardBean(-1) instead of a card of the
     * hand.
     */
    public void setCardImage(final int slotIndex, final int cardIndex, final boolean deal) {
        final GameTableActivity gameTableActivity = gameTableLogic.getGameTableActivity();
        if (gameTableActivity == null) return;
        if (cardIndex != -1) {
            if (deal) {
                // The image is not set here: the animation controller draws the card, and the
                // stored index lets rotateCards flip it later.
                dealerCards[slotIndex] = cardIndex;
                gameTableLogic.getAnimationController().addQuenue(this, slotIndex, cardIndex, CARD_POSITIONS[slotIndex + 1], CARD_POSITIONS[0]);
            } else {
                // The bitmap is built on the calling thread, and only the assignment to the view
                // runs on the UI thread.
                final Bitmap bitmap =   (cardIndex == -2)
                                        ? UIUtils.getCardImage(new CardBean(-1))
                                        : UIUtils.getCardImage(slot.getCardSet().getCards().get(cardIndex));

                gameTableActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (slotIndex) {
                            case 0 : dealer.setCard0Image(bitmap); break;
                            case 1 : dealer.setCard1Image(bitmap); break;
                            case 2 : dealer.setCard2Image(bitmap); break;
                            case 3 : dealer.setCard3Image(bitmap); break;
                            case 4 : dealer.setCard4Image(bitmap); break;
                        }
                    }
                });
            }
        } else {
            gameTableActivity.runOnUiThread(new Runnable() {
                public void run() {
                    switch (slotIndex) {
                        case 0 : dealer.setCard0Image(null); break;
                        case 1 : dealer.setCard1Image(null); break;
                        case 2 : dealer.setCard2Image(null); break;
                        case 3 : dealer.setCard3Image(null); break;
                        case 4 : dealer.setCard4Image(null); break;
                    }
                }
            });
        }
    }

    private void setCardPointsBkgVisible(final boolean visible) {
        final GameTableActivity gameTableActivity = gameTableLogic.getGameTableActivity();
        if (gameTableActivity == null) return;
        gameTableActivity.runOnUiThread(new Runnable() {
            public void run() {
                dealer.setCardPointsBkgVisible(visible);
            }
        });
    }

    private void setCardPoints(final String point) {
        final GameTableActivity gameTableActivity = gameTableLogic.getGameTableActivity();
        if (gameTableActivity == null) return;
        gameTableActivity.runOnUiThread(new Runnable() {
            public void run() {
                dealer.setCardPoints(point);
            }
        });
    }

    private void setBuyIn(final String betValue) {
        final GameTableActivity gameTableActivity = gameTableLogic.getGameTableActivity();
        if (gameTableActivity == null) return;

        gameTableActivity.runOnUiThread(new Runnable() {
            public void run() {
                dealer.setBuyIn(betValue);
            }
        });
    }

    /**
     * Synchronized so that concurrent calls cannot start the same flip twice or race on clearing
     * dealerCards.
     */
    public synchronized void rotateCards() {
        for (int i=0; i < CARD_STACK_SIZE; i++) {
            if (dealerCards[i] != -1){
                List<CardBean> cards = slot.getCardSet().getCards();
                // The hand shrank below the recorded index, so the pending flip is dropped rather
                // than reading past the list.
                if (cards.size() <= dealerCards[i]) {
                    dealerCards[i] = -1;
                    continue;
                }

                CardBean card = cards.get(dealerCards[i]);
                // A card whose rank or suit is still None keeps its pending entry, so a later call
                // flips it once it is known.
                if (card.getRank() != CardRankEnum.None && card.getSuit() != CardSuitEnum.None) {
                    ImageView imageView = null;
                    switch (i) {
                        case 0 : imageView = dealer.getCard0ImageUI(); break;
                        case 1 : imageView = dealer.getCard1ImageUI(); break;
                        case 2 : imageView = dealer.getCard2ImageUI(); break;
                        case 3 : imageView = dealer.getCard3ImageUI(); break;
                        case 4 : imageView = dealer.getCard4ImageUI(); break;
                    }
                    final CardRotationAnimation rotation = new CardRotationAnimation(this, imageView, i, dealerCards[i]);
                    if (gameTableLogic.getGameTableActivity() != null) {
                        final ImageView view = imageView;
                        gameTableLogic.getGameTableActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                view.startAnimation(rotation);
                            }
                        });
                    }
                    // Cleared even when no activity is present to start the animation, so each
                    // card is tried at most once after it is known.
                    dealerCards[i] = -1;
                }

            }
        }
    }

    private void setCardPointsBkg(final int bkg) {
        final GameTableActivity gameTableActivity = gameTableLogic.getGameTableActivity();
        if (gameTableActivity == null) return;
        gameTableActivity.runOnUiThread(new Runnable() {
            public void run() {
                dealer.setCardPointsBkgImage(bkg);
            }
        });
    }

    public void clear() {
        dealer.clear();
    }
}
