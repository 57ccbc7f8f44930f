/*
 * Static checks and formatting for card input. The check methods return a boolean and show a short
 * toast on failure, so they need a Context. isDateValid and the formatters are silent. getCardType
 * recognises card types by prefix and length with regular expressions.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.utils.PaymentCheckUtil;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;

public class GlobalCheckUtil {

    /**
     * 校验cvv是否准确
     */
    public static boolean checkSafeCode(Context context, String safeCode) {
        // Spaces are removed before the length check, so "12 3" counts as 3 characters; the
        // allowed range is 2 to 4.
        boolean result = PaymentCheckUtil.isLengthInRange(PaymentTextUtil.removeSpaces(safeCode), 2, 4);
        if (!result) {
            ToastHelper.showShortInfo(context,
                    context.getString(R.string.one_payment_creditcard_global_error_safe_code));
        }
        return result;
    }

    /**
     * 校验卡号是否准确
     */
    public static boolean checkCardNumber(Context context, String cardNum) {
        // Length 13 to 19 is checked first and returns early, so an out-of-range number gets one
        // toast and no Luhn check.
        boolean result = PaymentCheckUtil.isLengthInRange(cardNum, 13, 19);
        if (!result) {
            ToastHelper.showShortInfo(context,
                    context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        // Luhn checksum, e.g. 4111111111111111 passes and changing its last digit fails; the same
        // toast is shown as for a bad length.
        result = PaymentCheckUtil.isValidLuhn(cardNum);
        if (!result) {
            ToastHelper.showShortInfo(context,
                    context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
        }
        return result;
    }

    /**
     * 校验卡号是否准确
     */
    public static boolean checkCardNumberStrict(Context context, String cardNum) {
        // Same length range, Luhn test and toasts as checkCardNumber.
        boolean result = PaymentCheckUtil.isLengthInRange(cardNum, 13, 19);
        if (!result) {
            ToastHelper.showShortInfo(context,
                    context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        result = PaymentCheckUtil.isValidLuhn(cardNum);
        if (!result) {
            ToastHelper.showShortInfo(context,
                    context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
        }
        return result;
    }

    /**
     * 校验有效期是否准确
     */
    public static boolean isDateValid(String dateStr) {
        return PaymentCheckUtil.isValidExpireDate(dateStr);
    }

    /**
     * 为每4位添加空格
     */
    public static String formatCardNumber(String original) {
        // Existing spaces are dropped, then a space goes before every fourth character after the
        // first: "41111111 11111111" becomes "4111 1111 1111 1111", with no trailing space.
        String numericOnly = PaymentTextUtil.removeSpaces(original);
        try {
            StringBuilder formatBuff = new StringBuilder();

            for (int i = 0; i < numericOnly.length(); i++) {
                String c = numericOnly.charAt(i) + "";
                if (i != 0 && i % 4 == 0) {
                    formatBuff.append(' ');
                }
                formatBuff.append(c);
            }
            return formatBuff.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return numericOnly;
        }
    }

    /**
     * 根据信用卡卡号返回卡片类型
     *
     * @return 0:其他 1:visa 2:万事达
     */
    public static int getCardType(String cardNum) {
        if (TextUtil.isEmpty(cardNum)) {
            return 0;
        }
        // Spaces are stripped after the empty check, so "4111 1111 1111 1111" still matches.
        cardNum = PaymentTextUtil.removeSpaces(cardNum);
        // A 4 followed by 15, 12 or 18 digits, i.e. 16, 13 or 19 digits in all.
        String visaRegex = "^4\\d{15}$|^4\\d{12}$|^4\\d{18}$";
        // 51 to 55 followed by 14 digits, 16 in all; any other prefix returns 0.
        String mastercardRegex = "^5[1-5]\\d{14}$";
        if (cardNum.matches(visaRegex)) {
            return 1;
        } else if (cardNum.matches(mastercardRegex)) {
            return 2;
        } else {
            return 0;
        }
    }


}
