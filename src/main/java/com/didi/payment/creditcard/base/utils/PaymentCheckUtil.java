/*
 * Stateless checks for card-entry fields: input length, the Luhn checksum of a card number, and
 * whether an MM/YY expiry date is a real month that has not yet passed. isValidExpireDate strips
 * slashes, splits the text into a month and a "20"-prefixed year, then calls isValidMonth and
 * isNotExpired in that order. Any NumberFormatException raised while parsing becomes a false
 * result.
 */
package com.didi.payment.creditcard.base.utils;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

public class PaymentCheckUtil {

    /**
     * 判断字符串是否符合长度要求
     *
     * @param s   待校验的字符串
     * @param min 最小长度
     * @param max 最大长度
     */
    public static boolean isLengthInRange(String s, int min, int max) {
        if (TextUtil.isEmpty(s)) {
            return false;
        }
        // Length is measured on the normalized string, so whatever normalize strips out does not
        // count toward min or max.
        String normalized = PaymentTextUtil.normalize(s);
        if (normalized.length() > max || normalized.length() < min) {
            return false;
        }
        return true;
    }

    /**
     * Luhn Algorithm 卡号校验算法
     */
    public static boolean isValidLuhn(String cardNumber) {
        if (TextUtil.isEmpty(cardNumber)) {
            return false;
        }
        String cardNo = cardNumber.replaceAll(" ", "");
        int numDigits = cardNo.length();
        int sum = 0;
        boolean isDouble = false;
        // Walks from the rightmost digit and doubles every second digit. For example, "18" keeps
        // 8, doubles 1 to 2, and sums to 10, so it passes.
        for (int i = numDigits - 1; i >= 0; i--) {
            String s = cardNo.substring(i, i + 1);
            // Only spaces are removed first, so any other non-digit character makes parseInt throw
            // NumberFormatException instead of returning false.
            int parsedInt = Integer.parseInt(s);
            if (isDouble) {
                parsedInt *= 2;
                if (parsedInt > 9) {
                    // For doubled values 10 to 18 this equals the sum of their digits; for example
                    // 7 doubles to 14, and 14 % 10 + 1 = 5.
                    parsedInt = (parsedInt % 10) + 1;
                }
            }
            sum += parsedInt;
            isDouble = !isDouble;
        }
        return (sum % 10) == 0;
    }

    /**
     * 校验信用卡过期时间有效性
     * 信用卡 格式%m%m + %y%y，可带 "/"
     */
    public static boolean isValidExpireDate(String expDate) {
        if (TextUtils.isEmpty(expDate)) {
            return false;
        }
        String mmyy = expDate.replaceAll("/", "");
        if (mmyy.length() != 4) {
            return false;
        }
        // The year is always taken as 20YY. For example "12/27" becomes "1227", giving yyyy "2027"
        // and mm "12".
        String yyyy = "20" + mmyy.substring(2, 4);
        String mm = mmyy.substring(0, 2);
        try {
            // isValidMonth runs first and rejects values such as "13" or "1a" before isNotExpired
            // parses them.
            return isValidMonth(mm) && isNotExpired(yyyy, mm);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static final String[] MONTH_CODES = {
            "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12"
    };

    public static boolean isValidMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }
        for (String code : MONTH_CODES) {
            if (code.equals(month)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotExpired(String yyyy, String mm) {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to compare against a 1..12 month.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int parsedYear = Integer.parseInt(yyyy);
        final int parsedMonth = Integer.parseInt(mm);
        // A card stays valid through its whole expiry month, because a month equal to the current
        // month passes.
        return parsedYear > year || parsedYear == year && parsedMonth >= month;
    }
}
