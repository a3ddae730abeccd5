/*
 * Keeps a chip image with its cost label, plus a separate animated frame with its own image and
 * cost. Chips can therefore be shown both at rest and during a ChipsAnimation. Views are attached
 * through setters and changed through null-checked updaters. clear stops the animation and
 * releases every reference.
 */
package com.quabelia.common.ui.gamescreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.ui.gamescreen.animations.ChipsAnimation;

public class Chips {

    private ImageView chipsImageUI;
    private TextView chipsCostUI;
    /**
     * This is the view that startAnimation runs on and setAnimationFrameVisible toggles. The
     * animation image and cost views are set separately.
     */
    private FrameLayout uiAnimation;
    private ImageView chipsAnimationImageUI;
    private TextView chipsAnimationCostUI;

    public void setChipsImageUI(ImageView chipsImageUI) {
        this.chipsImageUI = chipsImageUI;
    }

    public void setChipsImage(Bitmap img) {
        if (chipsImageUI != null) {
            chipsImageUI.setImageBitmap(img);
        }
    }

    /**
     * Overload taking a drawable resource id. It writes the same view as the Bitmap version above.
     */
    public void setChipsImage(int id) {
        if (chipsImageUI != null) {
            chipsImageUI.setImageResource(id);
        }
    }

    public void setChipsCostUI(TextView chipsCostUI) {
        this.chipsCostUI = chipsCostUI;
    }
    public void setChipsCost(String cost) {
        if (chipsCostUI != null) {
            chipsCostUI.setText(cost);
        }
    }

    public void setAnimationFrameUI(FrameLayout uiAnimation) {
        this.uiAnimation = uiAnimation;
    }
    /**
     * INVISIBLE keeps the frame's space in the layout while it is hidden.
     */
    public void setAnimationFrameVisible(boolean visible) {
        if (uiAnimation != null) {
            uiAnimation.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        }
    }

    public void setChipsAnimationImageUI(ImageView chipsAnimationImageUI) {
        this.chipsAnimationImageUI = chipsAnimationImageUI;
    }
    public void setChipsAnimationImage(Bitmap img) {
        if (chipsAnimationImageUI != null) {
            chipsAnimationImageUI.setImageBitmap(img);
        }
    }
    public void setChipsAnimationImage(int id) {
        if (chipsAnimationImageUI != null) {
            chipsAnimationImageUI.setImageResource(id);
        }
    }
    public void setChipsAnimationCostUI(TextView chipsAnimationCostUI) {
        this.chipsAnimationCostUI = chipsAnimationCostUI;
    }
    public void setChipsAnimationCost(String cost) {
        if (chipsAnimationCostUI != null) {
            chipsAnimationCostUI.setText(cost);
        }
    }
    /**
     * The animation runs on the frame, not on chipsAnimationImageUI directly. Nothing happens if
     * no frame is attached.
     */
    public void startAnimation(ChipsAnimation chipsAnimation) {
        if (uiAnimation != null) {
            uiAnimation.startAnimation(chipsAnimation);
        }
    }

    /**
     * clearAnimation must run before uiAnimation is nulled, since the frame cannot be reached
     * afterwards. The frame and both image views must be attached or this throws
     * NullPointerException. The two cost labels are only dropped, and their text is kept.
     */
    public void clear() {
        uiAnimation.clearAnimation();

        chipsCostUI = null;
        chipsAnimationCostUI = null;
        chipsImageUI.setImageDrawable(null);
        chipsImageUI = null;
        chipsAnimationImageUI.setImageDrawable(null);
        chipsAnimationImageUI = null;
        uiAnimation = null;
    }
}
