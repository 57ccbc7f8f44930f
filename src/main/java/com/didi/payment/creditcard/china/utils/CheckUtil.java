/*
 * Checks the card number, expiry and security code typed into a card form, and turns each failure
 * into a localized error message. isInputValid combines every rule into one yes-or-no answer. The
 * get*Error methods stop at the first rule that fails, bump the matching OmegaErrorCounter count
 * and return the message, or "" when the field passes. The two country rules read "trip_country"
 * and "country" through PayBaseParamUtil, and both pass whenever the context or the bin-rule
 * component is null.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.base.utils.PaymentCheckUtil;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

public class CheckUtil {

    public static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    public static final String[] AMEX_PREFIXES = {"34", "37"};

    /**
     * The && chain short-circuits from left to right: channel rule, AU rule, Luhn check, length,
     * expiry, safe code, then the flag. An empty card number therefore stops at passCardNumCheck,
     * and the later checks never run.
     */
    public static boolean isInputValid(Context context, String cardNum, String date, String safeCode, ICardBinRule binRuleComponent, boolean isIVSecureChecked, int bindPayChannel) {
        return isCardAllowedForChannel(context, cardNum, binRuleComponent, bindPayChannel) &&
                isCardAllowedInAu(context, cardNum, binRuleComponent) &&
                CheckUtil.passCardNumCheck(cardNum) && CheckUtil.isValidLength(cardNum) &&
                CheckUtil.isValidDate(date) && CheckUtil.isValidSafeCode(cardNum, safeCode) && isIVSecureChecked;
    }

    public static boolean isCardAllowedInAu(Context context, String cardNum, ICardBinRule binRuleComponent) {
        if(context == null || binRuleComponent == null){
            return true;
        }
        String country = PayBaseParamUtil.getStringParam(context,"trip_country");
        if(!"AU".equals(country)){
            return true;
        }

        int cardType = binRuleComponent.getCardType(cardNum);
        // Rejects only when the bin rule reports type 5 and the number does not begin with "62".
        // An empty number is never rejected here.
        if(cardType == 5 && !TextUtils.isEmpty(cardNum) && !cardNum.startsWith("62")){
            return false;
        }
        return true;
    }

    /**
     * Numbers starting with "34" or "37" need exactly four digits, and every other number,
     * including an empty one, takes three or four. For example, "3714…" with "123" fails, while
     * "4111…" with "1234" passes.
     */
    public static boolean isValidSafeCode(String cardNum, String safeCode) {
        if (TextUtils.isEmpty(cardNum)) {
            if (!isValidCvv(safeCode)) {
                return false;
            }
        } else if (cardNum.startsWith(AMEX_PREFIXES[0]) || cardNum.startsWith(AMEX_PREFIXES[1])) {
            if (!isValidCid(safeCode)) {
                return false;
            }
        } else {
            if (!isValidCvv(safeCode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the length is checked, so any four characters pass, digits or not.
     */
    public static boolean isValidCid(String safeCode) {
        if (TextUtils.isEmpty(safeCode)) {
            return false;
        } else if (safeCode.length() != 4) {
            return false;
        }
        return true;
    }

    public static boolean isValidCvv(String safeCode) {
        if (TextUtil.isEmpty(safeCode)) {
            return false;
        } else if (safeCode.length() == 3 || safeCode.length() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Accepts "MM/YY" or "MMYY" with the year read as 20YY; the same check as
     * {@link PaymentCheckUtil#isValidExpireDate}.
     */
    public static boolean isValidDate(String date) {
        return PaymentCheckUtil.isValidExpireDate(date);
    }

    /**
     * Year and month are compared as whole integers against Calendar, whose MONTH is zero-based,
     * hence the +1. The current month still counts as valid. A two-digit year such as "26" parses
     * to 26, which is below the current year, so it returns false.
     */
    public static boolean isNotExpired(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        // Throws NumberFormatException on non-digits.
        int field = Integer.parseInt(year);
        int field2 = Integer.parseInt(month);
        if (field > nowYear) {
            return true;
        }
        if (field != nowYear || field2 < nowMonth) {
            return false;
        }
        return true;
    }

    /**
     * Needs an exact match with a MONTHS entry, so "01" passes and "1" or "13" fails.
     */
    public static boolean isValidMonth(String month) {
        if(TextUtil.isEmpty(month)) {
            return false;
        }
        for (String m : MONTHS) {
            if (m.equals(month)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCardAllowedForChannel(Context ctx, String cardNum, ICardBinRule binRuleComponent, int channelId) {
        if(ctx == null || binRuleComponent == null){
            return true;
        }

        // Channel 411 skips the country rule altogether.
        if (channelId == 411) {
            return true;
        }

        String country = PayBaseParamUtil.getStringParam(ctx,"country");
        // The rule applies only when the "country" param equals "CN", ignoring case.
        if(!"CN".equalsIgnoreCase(country)){
            return true;
        }

        int cardType = binRuleComponent.getCardType(cardNum);
        // Card types 4 and 5 from the bin rule are refused under CN.
        if (cardType == 5
                || cardType == 4) {
            return false;
        }
        return true;
    }

    public static boolean passCardNumCheck(String cardNum) {
        if (TextUtil.isEmpty(cardNum)) {
            return false;
        }
        // Spaces are removed so a formatted number can be checked. Any other non-digit character
        // makes Integer.parseInt throw NumberFormatException.
        cardNum = cardNum.replaceAll(" ", "");
        int sum = 0;
        // Luhn check: double every second digit from the right
        for (int i = cardNum.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int curDigit = Integer.parseInt(cardNum.substring(i, i + 1));
            if (pos % 2 == 1) {
                curDigit *= 2;
                if (curDigit > 9) {
                    // A doubled digit above 9 becomes its digit sum, which equals subtracting 9:
                    // 7×2=14 gives 5.
                    curDigit = curDigit % 10 + 1;
                }
            }
            sum += curDigit;
        }

        if (sum % 10 == 0) {
            return true;
        }

        return false;
    }

    public static boolean isValidLength(String cardNum) {
        if (TextUtil.isEmpty(cardNum)) {
            return false;
        }
        // The length is taken from the raw string, so spaces count: "4242 4242 4242 4242" has 19
        // characters and passes.
        return cardNum.length() >= 13 && cardNum.length() <= 19;
    }

    /**
     * The checks run in a different order than in isInputValid: AU rule, channel rule, length,
     * then Luhn. An AU rejection is not counted in Omega. Every message is looked up first, so a
     * null context gives "" for each one.
     */
    public static String getCardNumberError(Context context, String cardNum, ICardBinRule binRuleComponent, int bindPayChannel) {
        String cardNumError = getResString(context, R.string.one_payment_creditcard_error_card_number);
        String cardNumberLengthError = getResString(context, R.string.one_payment_creditcard_error_card_length);
        String auUnionPayError = getResString(context, R.string.one_payment_creditcard_error_card_au_union_pay);
        String chinaAmexError = getResString(context, R.string.one_payment_creditcard_error_card_union_amex_pay);

        if (!isCardAllowedInAu(context, cardNum, binRuleComponent)) {
            return auUnionPayError;
        }
        if (!isCardAllowedForChannel(context, cardNum, binRuleComponent, bindPayChannel)) {
            // update omega
            OmegaErrorCounter.countCupCnNotSupported();
            return chinaAmexError;
        }
        if (!isValidLength(cardNum)) {
            // update omega
            OmegaErrorCounter.countInvalidCardNoLength();
            return cardNumberLengthError;
        }
        if (!passCardNumCheck(cardNum)) {
            // update omega
            OmegaErrorCounter.countInvalidCardNo();
            return cardNumError;
        }
        return "";
    }

    public static String getExpiryError(Context context,String text) {
        String dateError = getResString(context,R.string.one_payment_creditcard_error_date);

        if (!isValidDate(text)) {
            // update omega
            OmegaErrorCounter.countInvalidValidationDate();
            return dateError;
        }
        return "";
    }
    /**
     * Uses the same branching as isValidSafeCode. All three failures count through
     * countInvalidCvv, and only the "34"/"37" branch returns the CID message.
     */
    public static String getSafeCodeError(Context context,String cardNum, String safeCode) {
        String codeError = getResString(context,R.string.one_payment_creditcard_error_cvv);
        String cidError = getResString(context,R.string.one_payment_creditcard_error_cid);

        if (TextUtils.isEmpty(cardNum)) {
            if (!isValidCvv(safeCode)) {
                // update omega
                OmegaErrorCounter.countInvalidCvv();
                return codeError;
            }
        } else if (cardNum.startsWith(AMEX_PREFIXES[0]) || cardNum.startsWith(AMEX_PREFIXES[1])) {
            if (!isValidCid(safeCode)) {
                // update omega
                OmegaErrorCounter.countInvalidCvv();
                return cidError;
            }
        } else {
            if (!isValidCvv(safeCode)) {
                // update omega
                OmegaErrorCounter.countInvalidCvv();
                return codeError;
            }
        }
        return "";
    }

    public static String getResString(Context context,int resId){
        // With a null context this returns "" and does not call getString.
        return context == null ? "" : context.getString(resId);
    }
}
