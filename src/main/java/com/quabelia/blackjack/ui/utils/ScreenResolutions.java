/*
 * Converts dp to pixels with a screen density read once. setContext and then initialize must run
 * first; until then scale is 0 and every result is 0.
 */
package com.quabelia.blackjack.ui.utils;

import android.content.Context;

public class ScreenResolutions {

    private static Context context;

    private static float scale;

    public static void setContext(Context context) {
        ScreenResolutions.context = context;
    }

    public static void initialize() {
        scale = context.getResources().getDisplayMetrics().density;
    }

    public static int convertToScreenRes(int dip) {
        // Adds 0.5 and truncates, which rounds positive values: density 1.5 and 10 dip give 15.5,
        // so 15.
        return (int) (dip * scale + 0.5f);
    }

}
