/*
 * Holds a buy-in label, five card image views, a points background and a points label, and offers
 * null-checked methods to update them by slot. Views are attached through setters and can be read
 * back through getters. Update calls skip any view that is not attached yet. clear clears the
 * images and releases every reference.
 */
package com.quabelia.common.ui.gamescreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Dealer {
    private TextView buyInUI;
    /**
     * Fixed at five slots, whereas Cards sizes its array from CardsController.CARD_STACK_SIZE. The
     * accessors use indexes 0 to 4 directly.
     */
    private ImageView[] cardImageUI = new ImageView[5];
    private ImageView cardPointsBkgUI;
    private TextView cardPointsUI;

    public void setBuyInUI(TextView buyInUI) {
        this.buyInUI = buyInUI;
    }
    /**
     * Replaces the whole buy-in text. If the label is not attached, the value is dropped.
     */
    public void setBuyIn(String buyIn) {
        if (buyInUI != null) {
            buyInUI.setText(buyIn);
        }
    }
    public void setCard0ImageUI(ImageView card0ImageUI) {
        this.cardImageUI[0] = card0ImageUI;
    }
    /**
     * Returns null before the slot is set or after clear. Callers must check the result before
     * animating or measuring it.
     */
    public ImageView getCard0ImageUI() {
        return cardImageUI[0];
    }

    /**
     * Sets a Bitmap on slot 0 and does nothing if that slot is not attached.
     */
    public void setCard0Image(Bitmap img) {
        if (cardImageUI[0] != null) {
            cardImageUI[0].setImageBitmap(img);
        }
    }
    public void setCard1ImageUI(ImageView card1ImageUI) {
        this.cardImageUI[1] = card1ImageUI;
    }
    public ImageView getCard1ImageUI() {
        return cardImageUI[1];
    }
    public void setCard1Image(Bitmap img) {
        if (cardImageUI[1] != null) {
            cardImageUI[1].setImageBitmap(img);
        }
    }
    public void setCard2ImageUI(ImageView card2ImageUI) {
        this.cardImageUI[2] = card2ImageUI;
    }
    public ImageView getCard2ImageUI() {
        return cardImageUI[2];
    }
    public void setCard2Image(Bitmap img) {
        if (cardImageUI[2] != null) {
            cardImageUI[2].setImageBitmap(img);
        }
    }
    public void setCard3ImageUI(ImageView card3ImageUI) {
        this.cardImageUI[3] = card3ImageUI;
    }
    public ImageView getCard3ImageUI() {
        return cardImageUI[3];
    }
    public void setCard3Image(Bitmap img) {
        if (cardImageUI[3] != null) {
            cardImageUI[3].setImageBitmap(img);
        }
    }
    public void setCard4ImageUI(ImageView card4ImageUI) { this.cardImageUI[4] = card4ImageUI; }
    public ImageView getCard4ImageUI() {
        return cardImageUI[4];
    }
    public void setCard4Image(Bitmap img) {
        if (cardImageUI[4] != null) {
            cardImageUI[4].setImageBitmap(img);
        }
    }
    public void setCardPointsBkgUI(ImageView cardPointsBkgUI) { this.cardPointsBkgUI = cardPointsBkgUI; }
    /**
     * Takes a drawable resource id, unlike the card slots, which take Bitmaps.
     */
    public void setCardPointsBkgImage(int id) {
        if (cardPointsBkgUI != null) {
            cardPointsBkgUI.setImageResource(id);
        }
    }
    /**
     * INVISIBLE hides the background image but keeps its layout space.
     */
    public void setCardPointsBkgVisible(boolean visible) {
        if (cardPointsBkgUI != null) {
            cardPointsBkgUI.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    public void setCardPointsUI(TextView cardPointsUI) {
        this.cardPointsUI = cardPointsUI;
    }
    public void setCardPoints(String points) {
        if (cardPointsUI != null) {
            cardPointsUI.setText(points);
        }
    }

    /**
     * Unlike the update methods, this has no null checks. All five card slots and the points
     * background must be attached, or it throws NullPointerException. The buy-in and points labels
     * are only dropped and keep their text. Images are cleared before their references go, because
     * the views cannot be reached afterwards.
     */
    public void clear() {
        buyInUI = null;
        cardImageUI[0].setImageDrawable(null);
        cardImageUI[0] = null;
        cardImageUI[1].setImageDrawable(null);
        cardImageUI[1] = null;
        cardImageUI[2].setImageDrawable(null);
        cardImageUI[2] = null;
        cardImageUI[3].setImageDrawable(null);
        cardImageUI[3] = null;
        cardImageUI[4].setImageDrawable(null);
        cardImageUI[4] = null;
        cardPointsBkgUI.setImageDrawable(null);
        cardPointsBkgUI = null;
        cardPointsUI = null;
    }
}
