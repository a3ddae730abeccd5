/*
 * Static helpers for the game screens: looking up and decoding card drawables, formatting numbers
 * and durations, shortening names, checking buy-in eligibility and converting dp to pixels. The
 * number helpers build on formattedValue, which rounds to a whole number, and formattedValueChips,
 * which keeps one decimal. The buy-in check combines the game rule found by GameRulesComponent
 * with the local player's bankroll from PersonsComponent.
 */
package com.quabelia.blackjack.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;

import java.text.DecimalFormat;

public class UIUtils {
    /**
     * Rows follow the drawable names 2 through a at indexes 0 to 12; columns follow the suit
     * letters s, c, d, h at indexes 0 to 3.
     */
    private static int[][] cards = {
            {
                    R.drawable.card_s_2,
                    R.drawable.card_c_2,
                    R.drawable.card_d_2,
                    R.drawable.card_h_2
            },
            {
                    R.drawable.card_s_3,
                    R.drawable.card_c_3,
                    R.drawable.card_d_3,
                    R.drawable.card_h_3
            },
            {
                    R.drawable.card_s_4,
                    R.drawable.card_c_4,
                    R.drawable.card_d_4,
                    R.drawable.card_h_4
            },
            {
                    R.drawable.card_s_5,
                    R.drawable.card_c_5,
                    R.drawable.card_d_5,
                    R.drawable.card_h_5
            },
            {
                    R.drawable.card_s_6,
                    R.drawable.card_c_6,
                    R.drawable.card_d_6,
                    R.drawable.card_h_6
            },
            {
                    R.drawable.card_s_7,
                    R.drawable.card_c_7,
                    R.drawable.card_d_7,
                    R.drawable.card_h_7
            },
            {
                    R.drawable.card_s_8,
                    R.drawable.card_c_8,
                    R.drawable.card_d_8,
                    R.drawable.card_h_8
            },
            {
                    R.drawable.card_s_9,
                    R.drawable.card_c_9,
                    R.drawable.card_d_9,
                    R.drawable.card_h_9
            },
            {
                    R.drawable.card_s_10,
                    R.drawable.card_c_10,
                    R.drawable.card_d_10,
                    R.drawable.card_h_10
            },
            {
                    R.drawable.card_s_j,
                    R.drawable.card_c_j,
                    R.drawable.card_d_j,
                    R.drawable.card_h_j
            },
            {
                    R.drawable.card_s_q,
                    R.drawable.card_c_q,
                    R.drawable.card_d_q,
                    R.drawable.card_h_q
            },
            {
                    R.drawable.card_s_k,
                    R.drawable.card_c_k,
                    R.drawable.card_d_k,
                    R.drawable.card_h_k
            },
            {
                    R.drawable.card_s_a,
                    R.drawable.card_c_a,
                    R.drawable.card_d_a,
                    R.drawable.card_h_a
            },

    };

    /**
     * A -1 rank or suit selects the card back. Other values index the table directly, so rank 0 is
     * the 2 row and values out of range throw ArrayIndexOutOfBoundsException.
     */
    public static int cardRankToFilename(int rank, int suit) {
        if (rank == -1 || suit == -1)
            return R.drawable.card_back;
        return cards[rank][suit];
    }

    /**
     * Rounds to the nearest whole number before grouping with locale separators: 1234567.6 gives
     * 1,234,568 in a comma locale.
     */
    public static String formattedValue(double value) {
        DecimalFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(0);
        nf.setGroupingUsed(true);
        return nf.format(Math.round(value));
    }

    /**
     * Keeps up to one fraction digit: 1234.56 gives 1,234.6 in a comma locale.
     */
    public static String formattedValueChips(double value) {
        DecimalFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(1);
        nf.setGroupingUsed(true);
        return nf.format(value);
    }

    /**
     * Days switch the output to days and hours only; hours drop the seconds; below one hour
     * minutes and seconds are shown. For example, 3725 gives "1h 2min ", 90061 gives "1d1h " and
     * 45 gives "0min 45sec".
     */
    public static String getStringFromTime(int secondsInput) {
        int seconds = secondsInput;
        boolean countSeconds = true;
        boolean countMinutes = true;
        boolean countHours = false;
        StringBuilder result = new StringBuilder();

        if (seconds >= 86400) {
            result.append(String.valueOf(seconds / 86400)).append('d');
            seconds -= (seconds / 86400) * 86400;
            countMinutes = countSeconds = false;
            countHours = true;
        }

        // countHours forces the hours part after days, even when it is 0, as in "1d0h ".
        if (countHours || seconds >= 3600) {
            result.append(String.valueOf(seconds / 3600)).append("h ");
            seconds -= (seconds / 3600) * 3600;
            countSeconds = false;
        }

        if (countMinutes) {
            result.append(String.valueOf(seconds / 60)).append("min ");
            seconds -= (seconds / 60) * 60;
        }

        if (countSeconds) {
            result.append(String.valueOf(seconds)).append("sec");
        }

        return result.toString();
    }

    /**
     * Null gives an empty string; otherwise the text before the first space.
     */
    public static String getShortenedName(String name) {
        return name == null ? "" : name.split(" ")[0];
    }

    /**
     * Needs the game table activity for resources; the rank and suit ids go straight to
     * cardRankToFilename.
     */
    public static Bitmap getCardImage(CardBean card) {
        return BitmapFactory.decodeResource(BlackJackGameApp.getInstance().getGameTableActivity().getResources(),
                cardRankToFilename(card.getRank().getId(), card.getSuit().getId()));
    }

    /**
     * False when there is no current table.
     */
    public static boolean canRebuy() {
        return GameComponent.getInstance().getTable() != null ? canBuyInTo(GameComponent.getInstance().getTable().getGameSetId()) : false;
    }

    /**
     * True only when the rule and its description exist, the description allows play, and either
     * there is no local player or that player's bankroll reaches the minimum buy-in.
     */
    public static boolean canBuyInTo(int gameSetID) {
        boolean result = false;
        GameRuleBean currentGameRule = GameRulesComponent.getInstance().findByGameSetId(gameSetID);
        if (currentGameRule != null && currentGameRule.getDescription() != null) {
            result = currentGameRule.getDescription().isCanPlay();
            if (result) {
                PlayerBean localPlayer = PersonsComponent.getInstance().findLocal();
                if (localPlayer != null) {
                    result = localPlayer.getBankroll() >= currentGameRule.getDescription().getMinBuyin() ? true : false;
                }
            }
        }


        return result;
    }

    /**
     * A unit is used only when the scaled value exceeds the threshold, 9.9 or 0.9 when
     * reallyShortened, and that value is rounded to a whole number. For example, 12500 gives 13K,
     * 9900 stays 9,900, and 1500000 gives 2M when reallyShortened.
     */
    public static String getShortenedNumber(double number, boolean isMoney, boolean isShortened, boolean reallyShortened) {
        StringBuilder result = new StringBuilder();
        result.append(isMoney ? "$" : "");

        double measure = reallyShortened ? 0.9d : 9.9d;

        if (isShortened) {
            double billions = number / 1e9;
            if (billions > measure) {
                result = result.append(String.format("%sB", UIUtils.formattedValue(billions)));
            } else {
                double millions = number / 1e6;
                if (millions > measure) {
                    result = result.append(String.format("%sM", UIUtils.formattedValue(millions)));
                } else {
                    double kilo = number / 1e3;
                    if (kilo > measure) {
                        result = result.append(String.format("%sK", UIUtils.formattedValue(kilo)));
                    } else {
                        result = result.append(String.format(UIUtils.formattedValue(number)));
                    }
                }
            }
        } else {
            result = result.append(UIUtils.formattedValue(number));
        }

        return result.toString();
    }

    /**
     * Uses the 9.9 threshold.
     */
    public static String getShortenedNumber(double number, boolean isMoney, boolean isShortened) {
        return getShortenedNumber(number, isMoney, isShortened, false);
    }

    /**
     * Same thresholds as getShortenedNumber, but keeps one decimal: 12500 gives 12.5K, and 1260000
     * gives 1.3M when reallyShortened.
     */
    public static String getShortenedNumberForChips(double number, boolean isMoney, boolean isShortened, boolean reallyShortened) {
        StringBuilder result = new StringBuilder();
        result.append(isMoney ? "$" : "");

        double measure = reallyShortened ? 0.9d : 9.9d;

        if (isShortened) {
            double billions = number / 1e9;
            if (billions > measure) {
                result = result.append(String.format("%sB", UIUtils.formattedValueChips(billions)));
            } else {
                double millions = number / 1e6;
                if (millions > measure) {
                    result = result.append(String.format("%sM", UIUtils.formattedValueChips(millions)));
                } else {
                    double kilo = number / 1e3;
                    if (kilo > measure) {
                        result = result.append(String.format("%sK", UIUtils.formattedValueChips(kilo)));
                    } else {
                        result = result.append(String.format(UIUtils.formattedValueChips(number)));
                    }
                }
            }
        } else {
            result = result.append(UIUtils.formattedValueChips(number));
        }

        return result.toString();
    }

    /**
     * Converts density independent pixels to true device pixels
     *
     * @param v   view whose display metrics are used
     * @param dip density independent value
     * @return device pixels, or 0 if the view is null
     */
    public static int toPixels(View v, final float dip) {
        // Math.round gives the nearest pixel: at density 2.0, 1.3 dip becomes 2.6, so 3.
        return (v != null)
                ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, v.getResources().getDisplayMetrics()))
                : 0;
    }
}
