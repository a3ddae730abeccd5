/*
 * Holds up to two card image views and passes bitmaps and CardDealingAnimation runs to them by
 * slot index. Any slot that has not been set is skipped. Views are attached through the two
 * setters and released by clear.
 */
package com.quabelia.common.ui.gamescreen;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quabelia.blackjack.ui.gamescreen.animations.CardDealingAnimation;

public class AnimationCards {
    /**
     * Only slots 0 and 1 exist, so a cardId outside 0..1 in setCardImage or startAnimation throws
     * ArrayIndexOutOfBoundsException before the null check runs.
     */
    private ImageView[] cardImageUI = new ImageView[2];

    public void setCard0ImageUI(ImageView card0ImageUI) {
        this.cardImageUI[0] = card0ImageUI;
    }
    public void setCard1ImageUI(ImageView card1ImageUI) {
        this.cardImageUI[1] = card1ImageUI;
    }

    public void setCardImage(int cardId, Bitmap card) {
        if (cardImageUI[cardId] != null) {
            cardImageUI[cardId].setImageBitmap(card);
        }
    }

    public void startAnimation(int cardId, CardDealingAnimation rotation) {
        if (cardImageUI[cardId] != null) {
            cardImageUI[cardId].startAnimation(rotation);
        }
    }

    /**
     * Both slots must be attached before this call, because it dereferences them without a null
     * check.
     */
    public void clear() {
        cardImageUI[0].setImageDrawable(null);
        cardImageUI[0] = null;

        cardImageUI[1].setImageDrawable(null);
        cardImageUI[1] = null;
    }
}
