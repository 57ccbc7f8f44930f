/*
 * Formats a station name into a marker label of at most two lines and writes the line count into
 * lineCount[0]. Names of nine characters or fewer pass through unchanged. Longer names are split
 * into two lines, a parenthesis at the split point is moved to the line holding its text, and an
 * overlong second line is cut to eight or nine characters plus an ellipsis.
 */
package com.didi.map.element.draw.marker;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小巴聚合点marker文字规则设定
 */
public class MiniBusStationMarkerTextRules {

    private static final int MAX_NUM = 18; //展示的文本最大字符数量
    private static final int ONELINE_NUM = 9; //展示单行文本的最大数量

    /**
     * lineCount is an out-parameter used at index 0; names of nine characters or fewer are
     * returned without writing it.
     */
    private static String breakLine(String realText, int[] lineCount) {
        if (TextUtil.isEmpty(realText)) {
            return "";
        }

        int realTextLen = realText.length();
        if (realTextLen <= ONELINE_NUM) {
            return realText;
        } else {
            int singleLineLen;
            // Names of 10 to 12 characters split after 7, so an 11-character name becomes 7 + 4
            // rather than 9 + 2; longer names split after 9.
            if (ONELINE_NUM + 1 <= realTextLen && realTextLen <= ONELINE_NUM + 3) {
                singleLineLen = ONELINE_NUM - 2;
            } else {
                singleLineLen = ONELINE_NUM;
            }
            String firstTxt = realText.substring(0, singleLineLen);
            String lastTxt = realText.substring(singleLineLen);

            List<String> lineList = new ArrayList<>();
            lineList.add(firstTxt);
            lineList.add(lastTxt);

            String firstLine = lineList.get(0);
            String secondLine = lineList.get(1);

            StringBuilder stringBuilder = new StringBuilder();
            String modifiedFisrt = "";
            String modifiedSecond = "";

            char endWordFirstLine = firstLine.charAt(firstLine.length() - 1);
            char headWordSecondLine = secondLine.charAt(0);
            if ('(' == endWordFirstLine) {
                // 第一行尾词为(，移到第二行开头
                modifiedFisrt = firstLine.substring(0, firstLine.length() - 1);
                modifiedSecond = "(" + secondLine;
            } else if (')' == headWordSecondLine) {
                // 第二行首词为)，移到第一行末尾
                modifiedFisrt = firstLine + ")";
                if (secondLine.length() > 1) {
                    modifiedSecond = secondLine.substring(1);
                }
            } else {
                modifiedFisrt = firstLine;
                modifiedSecond = secondLine;
            }

            stringBuilder.append(modifiedFisrt);
            int secondLineLen = modifiedSecond.length();
            if (secondLineLen > 0) {
                stringBuilder.append("\n");
                String secondLineSuffix = "";
                // 第二行过长时截断并加省略号；刚好18个字符且第二行是括号格式时不省略
                if ((secondLineLen > ONELINE_NUM || realTextLen > MAX_NUM) && !(realTextLen == MAX_NUM && secondLineLen == ONELINE_NUM + 1 && modifiedSecond.startsWith("(") && modifiedSecond.contains(")"))) {
                    // Example: a 19-character name whose tenth character is ')' gives a
                    // 10-character first line and a 9-character second line, which is cut to 8
                    // characters plus "...". A 20-character name keeps 9 of its 11 second-line
                    // characters.
                    if (realTextLen == MAX_NUM + 1 && secondLineLen == ONELINE_NUM) {
                        modifiedSecond = modifiedSecond.substring(0, 8);
                    } else {
                        modifiedSecond = modifiedSecond.substring(0, 9);
                    }
                    secondLineSuffix = modifiedSecond + "...";
                } else {
                    secondLineSuffix = modifiedSecond;
                }
                stringBuilder.append(secondLineSuffix);
                lineCount[0] = 2;
            } else {
                // Reached only when the moved ')' was all the second line held.
                lineCount[0] = 1;
            }

            return stringBuilder.toString();
        }
    }

    public static String rule(String name, int[] lineCount) {
        // Names that TextUtil.isEmpty accepts report zero lines and come back unchanged, so a null
        // name stays null.
        if (TextUtil.isEmpty(name)) {
            lineCount[0] = 0;
            return name;
        } else {
            return breakLine(name, lineCount);
        }
    }
}
