package com.weltetor.didispeech.framework.utils;

/**
 * Reads the engines' error strings, "code#message" (as in "2001#can't connect to network").
 */
public class Er {

    /** The number before '#', or -1 when there is none. */
    public static int getCode(String error) {
        int mark = error.indexOf('#');
        try {
            return Integer.parseInt((mark < 0 ? error : error.substring(0, mark)).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The text after '#', or the whole string when it has none. */
    public static String getMessage(String error) {
        int mark = error.indexOf('#');
        return mark < 0 ? error : error.substring(mark + 1);
    }
}
