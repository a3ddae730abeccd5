/*
 * Shows a help panel pinned to the top-right corner, without dimming, and lets touches outside it
 * pass through to the window behind. The close image plays the button sound and dismisses;
 * cancelling dismisses without the sound.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.utils.MediaController;

public class GameHelpDialog extends Dialog implements DialogInterface.OnCancelListener {

    public GameHelpDialog(Context context) {

        super(context, R.style.GameHelpDialog);
        setContentView(R.layout.dialog_game_help);
        Window window = getWindow();
        // FLAG_NOT_TOUCH_MODAL sends touches outside the dialog's bounds to the windows behind it,
        // so the game stays usable while help is open.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        setOnCancelListener(this);

        ImageView buttonClose = (ImageView) findViewById(R.id.gameHelpCloseButton);
        buttonClose.setBackgroundColor(Color.TRANSPARENT);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaController.getInstance().playEffect(MediaController.buttonFocus);
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }
}
