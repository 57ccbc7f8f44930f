/*
 * Fills "{}" placeholders in a pattern with the parameters in order, and separates out a trailing
 * Throwable that had no placeholder left to fill.
 */
package com.lorsavia.wanxiang.jolt.log;

import com.lorsavia.wanxiang.jolt.utils.StringUtils;

/**
 * log 输出辅助函数，主要自定义格式
 */
public class LogUtil {
	/**
	 * Appends the text from start through the next "{}" filled with param and returns the index
	 * after it, or returns -1 once no placeholder remains, after appending the rest; for example,
	 * "a{x}b{}" with 5 from 0 copies "a{", recurses from 2, appends "x}b5" and returns 7.
	 */
	public static int appendPlaceholder(StringBuilder sb, String pattern, Object param, int start) {
        try {
            //nothing to format
            if (start >= pattern.length()) {
                return -1;
            }
            int index = -1;
            if ((index = pattern.indexOf("{", start)) < 0 || index == (pattern.length() - 1)) {
                sb.append(pattern.substring(start));
                return -1;
            }

            int endIndex = pattern.indexOf("}", index + 1);

            if (endIndex < 0) {//不是占位符
                sb.append(pattern.substring(start));
                return -1;
            }
             
            sb.append(pattern.substring(start, index));
            if (StringUtils.isEmpty(pattern.substring(index + 1, endIndex))) {
                sb.append(param != null ? param.toString() : "");
                return endIndex + 1;
            }
            sb.append(pattern.substring(index, index + 1));
            return appendPlaceholder(sb, pattern, param, index + 1);
        } catch (Exception ex) {}
        return -1;
    }

    public static FormatLog format(String patternStr, final Object... params) {
        if (StringUtils.isEmpty(patternStr)) {
            return new FormatLog("");
        }
        // With no parameters the pattern is returned as is, and any "{}" stays literal.
        if (null == params || params.length == 0) {
            return new FormatLog(patternStr);
        }
        StringBuilder sb = new StringBuilder("");
        int currentStart = 0;
        int paramIdx = 0;

        for (Object param : params) {
            currentStart = appendPlaceholder(sb, patternStr, param, currentStart);
            // On -1 the tail was already appended, so the loop stops and any remaining parameters
            // are left unused.
            if (currentStart < 0) break;
            ++paramIdx;
            // After the last parameter, copies the text that follows the final placeholder; "a {}
            // b" with "x" gives "a x b".
            if (paramIdx == params.length && currentStart < patternStr.length()) {
                sb.append(patternStr.substring(currentStart));
            }
        }

        Throwable throwable = null;

        //确定最后一个参数一定不为常规传递；且为 Throwable 异常对象
        if (params.length > paramIdx && params[params.length - 1] instanceof Throwable){
        	throwable = (Throwable) params[params.length - 1];
        }

        return new FormatLog(sb.toString(), throwable);
    }
}
