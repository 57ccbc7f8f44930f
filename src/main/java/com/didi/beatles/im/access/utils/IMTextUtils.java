package com.didi.beatles.im.access.utils;

/** Texts a business hands the SDK (quick replies, ...), as they are shown. */
public final class IMTextUtils {

    private IMTextUtils() {
    }

    /** The text as shown: no text is shown as an empty one, and the text without blanks at its ends. */
    public static String getContent(String text) {
        return text == null ? "" : text.trim();
    }
}
