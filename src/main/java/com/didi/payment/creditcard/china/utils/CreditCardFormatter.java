/*
 * String helpers for showing card data: spacing a card number, keeping its first six and last four
 * digits, putting slashes after digit pairs in an expiry, and stripping punctuation.
 */
package com.didi.payment.creditcard.china.utils;

public class CreditCardFormatter {

    public static String formatCardNumber(String cardNumber) {
        cardNumber = cardNumber.replaceAll("\\d{4}", "$0 ");
        cardNumber = cardNumber.replaceFirst("\\d{4}", "$0 ");
        cardNumber = cardNumber.replaceFirst("\\d{6}", "$0 ");
        return cardNumber;
    }

    public static String maskCardNumber(String cardNumber){
        if(cardNumber == null || cardNumber.length() < 10){
            return "";
        }
        int count = cardNumber.length();
        StringBuilder sb = new StringBuilder();
        // No mask characters go in between, so a 16-digit number becomes 10 characters. Input
        // under 10 characters gives "".
        sb.append(cardNumber.substring(0, 6));
        sb.append(cardNumber.substring(count - 4));
        return sb.toString();
    }

    public static String formatExpireDate(String date) {
        return date.replaceAll("\\d{2}", "$0/");
    }

    public static String removeSpecialChars(String input){
        // Keeps letters, digits, underscores and whitespace, and drops everything else.
        return input.replaceAll("[^\\w\\s]","");
    }
}
