/*
 * Converts money amounts between fen and yuan. Display formatting and parsing of user input work
 * by slicing strings, while plain unit conversion uses BigDecimal. Malformed input to the fen
 * methods is rejected with a generic Exception.
 */
package com.garmetro.finance.dcep.util;

import java.math.BigDecimal;

/**
 * 金额转化
 */
public class DcepAmountUtils {
    /**
     * An optional leading minus followed by one or more digits; no decimal point or separator is
     * accepted.
     */
    public static final String AMOUNT_PATTERN = "\\-?[0-9]+";

    /**
     * 格式化金额 单位：分
     * 转化格式： 自右向左，3个数字1个","
     *
     * @param fen 金额，单位：分
     */
    public static String formatFenAsYuan(Integer fen) throws Exception {
        if (!fen.toString().matches(AMOUNT_PATTERN)) {
            throw new Exception("金额格式有误");
        }
        // The last two digits become the fraction, and shorter values are zero-padded, so 5 gives
        // 0.05 and 42 gives 0.42.
        String amount = fen.toString();
        StringBuffer result = new StringBuffer();
        boolean negative = false;

        if (amount.charAt(0) == '-') {
            amount = amount.substring(1);
            negative = true;
        }
        if (amount.length() == 1) {
            result.append("0.0");
            result.append(amount);
        } else if (amount.length() == 2) {
            result.append("0.");
            result.append(amount);
        } else {
            // The integer part is walked right to left, a comma goes before the 4th, 7th and later
            // digits, and the result is reversed. For 1234567, first is 12345, built as 543,21,
            // reversed to 12,345, then .67 is appended for 12,345.67.
            String first = amount.substring(0, amount.length() - 2);

            for (int i = 1; i <= first.length(); i++) {
                // 每3格第一位加","
                if ((i - 1) % 3 == 0 && i != 1) {
                    result.append(",");
                }
                result.append(first.substring(first.length() - i, first.length() - i + 1));
            }
            result.reverse().append(".").append(amount.substring(amount.length() - 2));
        }

        if (negative == true) {
            return ("-" + result.toString());
        }
        return result.toString();
    }

    /**
     * 分转元
     *
     * @param fen 分
     * @return 元
     */
    public static String fenToYuan(String fen) throws Exception {
        if (!fen.matches(AMOUNT_PATTERN)) {
            throw new Exception("金额格式有误");
        }
        // Dividing by 100 moves the point two places and keeps exact digits: 12345 gives 123.45, 5
        // gives 0.05 and 100 gives 1.
        BigDecimal fenBigDeci = BigDecimal.valueOf(Long.valueOf(fen));
        BigDecimal yuanBigDeci = fenBigDeci.divide(new BigDecimal(100));
        return yuanBigDeci.toString();
    }

    /**
     * 元转分
     *
     * @param yuan 元
     * @return 分
     */
    public static String yuanToFen(Long yuan) {

        // Whole yuan times 100, so 12 gives 1200.
        BigDecimal fenBigDeci = BigDecimal.valueOf(yuan).multiply(new BigDecimal(100));
        return fenBigDeci.toString();
    }

    /**
     * 将元转换成分，以支持用户输入的任意金额如000、12.3、00.45等
     */
    public static String parseYuanToFen(String yuanStr) {
        // Strips dollar signs, yuan signs and commas, so ￥1,234.5 becomes 1234.5. Any other
        // non-digit left over makes Long.valueOf throw NumberFormatException.
        yuanStr = yuanStr.replaceAll("\\$|\\￥|\\,", "");
        // 小数点的位置
        int dot = yuanStr.indexOf(".");

        int len = yuanStr.length();

        Long fen = 0L;
        // Without a dot the value is whole yuan, so appending 00 scales it: 12 gives 1200 and 000
        // gives 0.
        if (dot == -1) {
            yuanStr += "00";
            fen = Long.valueOf(yuanStr);
        } else {
            // dec counts the dot plus the digits after it. A value of 3 or more keeps exactly two
            // decimals and drops the rest (12.345 gives 1234, .45 gives 45). A value of 2 pads one
            // zero (12.3 gives 1230), and 1 pads two (12. gives 1200).
            int dec = len - dot;

            if (dec >= 3) {
                yuanStr = yuanStr.substring(0, dot + 3);
                fen = Long.valueOf(yuanStr.replace(".", ""));
            } else if (dec == 2) {
                yuanStr = yuanStr.substring(0, dot + 2);
                yuanStr = yuanStr.replace(".", "");
                yuanStr += "0";
                fen = Long.valueOf(yuanStr);
            } else {
                yuanStr = yuanStr.substring(0, dot + 1);
                yuanStr = yuanStr.replace(".", "");
                yuanStr += "00";
                fen = Long.valueOf(yuanStr);
            }
        }
        return fen.toString();
    }
}
