package com.didi.payment.creditcard.global.utils;

public class GlobalCreditCardFormatter {

    /**
     * insets space after every 4 digits
     * @param textString
     * @return
     */
    public static String formatCardNumber(String textString) {
        return textString.
                replaceAll("\\d{4}", "$0 ");
    }

    /**
     * keeps only the first six and last four chars, empty if shorter than ten
     * @param cardNumber
     * @return
     */
    public static String maskCardNumber(String cardNumber) {

        if (cardNumber == null || cardNumber.length() < 10) {
            return "";
        }

        String ending = "";
        String beginning = "";

        int pos = cardNumber.length();
        ending = cardNumber.substring(pos - 4);
        beginning = cardNumber.substring(0, 6);

        return beginning.concat(ending);

    }

    /**
     * insets slash after every 2 digits
     * @param textString
     * @return
     */
    public static String formatExpiryDate(String textString) {
        // Example: "0827" gives "08/27/", with a trailing slash after every pair.
        return textString.replaceAll("\\d{2}", "$0/");
    }

    /**
     * remove all special char like slash
     * @param textString
     * @return
     */
    public static String removeSpecialChars(String textString) {
        // Letters, digits, underscore and whitespace are kept, so spaces remain. The input must
        // not be null.
        return textString.replaceAll("[^\\w\\s]", "");
    }


}
