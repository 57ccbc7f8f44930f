package com.didi.beatles.im.utils;

/** Joins the parts of a log line or text into one string, null parts as "null". */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
