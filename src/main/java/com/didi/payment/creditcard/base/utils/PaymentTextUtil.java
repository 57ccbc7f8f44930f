package com.didi.payment.creditcard.base.utils;

import android.content.Context;

/**
 * Text and size helpers for the card forms: card numbers are typed with spaces between groups,
 * and the checks, the card bin and the requests use the number without them.
 */
public class PaymentTextUtil {

    private static final int CARD_BIN_LENGTH = 6;

    /** The text without any whitespace; "" for null. */
    public static String removeSpaces(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** The text as the checks measure it: the typed groups joined, spaces and dashes dropped. */
    public static String normalize(String s) {
        return removeSpaces(s).replace("-", "");
    }

    /** The card bin: the first six characters of the number, or all of them if it is shorter. */
    public static String getCardBin(String cardNo) {
        String number = normalize(cardNo);
        return number.length() > CARD_BIN_LENGTH ? number.substring(0, CARD_BIN_LENGTH) : number;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
