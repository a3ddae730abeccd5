/*
 * Wraps the five card image views, points label, points background and result image of one hand,
 * so callers set images by slot instead of holding views. Views are attached through setters and
 * can be read back through getters. Updates go through null-checked methods that skip unattached
 * views. clear clears the images and releases the references.
 */
package com.quabelia.common.ui.gamescreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.logic.gameplay.CardsController;

public class Cards {
    /**
     * The array is sized by CardsController.CARD_STACK_SIZE, but the accessors index slots 0
     * through 4 directly. That constant must be at least five, or the slot-4 methods throw
     * ArrayIndexOutOfBoundsException.
     */
    private ImageView[] cardImageUI = new ImageView[CardsController.CARD_STACK_SIZE];
    private TextView cardPointsUI;
    private ImageView cardPointsBkgUI;
    private ImageView cardResultUI;

    public void setCard0ImageUI(ImageView card0ImageUI) {
        this.cardImageUI[0] = card0ImageUI;
    }

    /**
     * Returns the stored view itself. It is null before setCard0ImageUI runs and after clear, so
     * callers must null-check it before use.
     */
    public ImageView getCard0ImageUI() {
        return cardImageUI[0];
    }

    /**
     * Sets a decoded Bitmap on slot 0. If the slot is not attached, nothing happens and no error
     * is raised.
     */
    public void setCard0Image(Bitmap card) {
        if (cardImageUI[0] != null) {
            cardImageUI[0].setImageBitmap(card);
        }
    }

    public void setCard1ImageUI(ImageView card1ImageUI) {
        this.cardImageUI[1] = card1ImageUI;
    }

    public ImageView getCard1ImageUI() {
        return cardImageUI[1];
    }

    public void setCard1Image(Bitmap card) {
        if (cardImageUI[1] != null) {
            cardImageUI[1].setImageBitmap(card);
        }
    }

    public void setCard2ImageUI(ImageView card2ImageUI) {
        this.cardImageUI[2] = card2ImageUI;
    }

    public ImageView getCard2ImageUI() {
        return cardImageUI[2];
    }

    public void setCard2Image(Bitmap card) {
        if (cardImageUI[2] != null) {
            cardImageUI[2].setImageBitmap(card);
        }
    }

    public void setCard3ImageUI(ImageView card3ImageUI) {
        this.cardImageUI[3] = card3ImageUI;
    }

    public ImageView getCard3ImageUI() {
        return cardImageUI[3];
    }

    public void setCard3Image(Bitmap card) {
        if (cardImageUI[3] != null) {
            cardImageUI[3].setImageBitmap(card);
        }
    }

    public void setCard4ImageUI(ImageView card4ImageUI) {
        this.cardImageUI[4] = card4ImageUI;
    }

    public ImageView getCard4ImageUI() {
        return cardImageUI[4];
    }
    public void setCard4Image(Bitmap card) {
        if (cardImageUI[4] != null) {
            cardImageUI[4].setImageBitmap(card);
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

    public void setCardPointsBkgUI(ImageView cardPointsBkgUI) { this.cardPointsBkgUI = cardPointsBkgUI; }
    /**
     * Takes a drawable resource id, whereas the card slots take Bitmaps.
     */
    public void setCardPointsBkgImage(int id) {
        if (cardPointsBkgUI != null) {
            cardPointsBkgUI.setImageResource(id);
        }
    }
    public void setCardPointsBkgVisible(boolean visible) {
        if (cardPointsBkgUI != null) {
            cardPointsBkgUI.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    public void setCardResultUI(ImageView cardResultUI) {
        this.cardResultUI = cardResultUI;
    }

    /**
     * One of two overloads that write the same view: this one takes a Bitmap, the next a resource
     * id. Whichever runs last decides what is shown.
     */
    public void setCardResultImage(Bitmap img) {
        if (cardResultUI != null) {
            cardResultUI.setImageBitmap(img);
        }
    }

    public void setCardResultImage(int id) {
        if (cardResultUI != null) {
            cardResultUI.setImageResource(id);
        }
    }

    /**
     * Unlike the setters, this dereferences without null checks. All five card slots, the points
     * background and the result view must be attached, or it throws NullPointerException. Each
     * drawable is cleared before its reference is dropped, because the view is unreachable
     * afterwards. The points label is only dropped, and its text is kept.
     */
    public void clear() {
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
        cardPointsUI = null;
        cardPointsBkgUI.setImageDrawable(null);
        cardPointsBkgUI = null;
        cardResultUI.setImageDrawable(null);
        cardResultUI = null;
    }
}
