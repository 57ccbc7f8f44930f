/*
 * Tells whether a string is one number or a comma-separated list in which each piece parses as a
 * double; null, empty or unparsable input gives false.
 */
package com.didi.payment.wallet.china.wallet.util;

public class WalletAmountUtil {
    public static boolean isNumeric(String str) {
        if (str != null && str.length() != 0) {
            try {
                if (str.contains(",")) {
                    // split drops trailing empty pieces, so "1," passes while ",1" and "1,,2"
                    // fail.
                    String[] sdrt = str.split(",");
                    for (String s : sdrt) {
                        Double.parseDouble(s);
                    }
                } else {
                    Double.parseDouble(str);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
