package com.didichuxing.foundation.net;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A media type such as "application/json; charset=utf-8": type, subtype and parameters.
 */
public final class MimeType {

    public static final MimeType TEXT_PLAIN = parse("text/plain");
    public static final MimeType APPLICATION_OCTET_STREAM = parse("application/octet-stream");

    private final String mText;
    private final String mType;
    private final String mSubtype;

    private MimeType(String text, String type, String subtype) {
        mText = text;
        mType = type;
        mSubtype = subtype;
    }

    /** Reads "type/subtype[; name=value]..."; null when the text isn't a media type. */
    public static MimeType parse(String text) {
        if (text == null) {
            return null;
        }
        String essence = text.split(";", 2)[0].trim();
        int slash = essence.indexOf('/');
        if (slash <= 0 || slash == essence.length() - 1) {
            return null;
        }
        return new MimeType(text.trim(), essence.substring(0, slash).toLowerCase(Locale.US),
                essence.substring(slash + 1).toLowerCase(Locale.US));
    }

    public String getType() {
        return mType;
    }

    public String getSubtype() {
        return mSubtype;
    }

    /** Value of a parameter such as "charset" or "boundary", or null. */
    public String getParameter(String name) {
        String[] parts = mText.split(";");
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) {
                return pair[1].trim().replace("\"", "");
            }
        }
        return null;
    }

    /** The charset parameter, or null when there is none or it isn't known. */
    public Charset getCharset() {
        String charset = getParameter("charset");
        try {
            return charset == null ? null : Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MimeType && ((MimeType) o).mText.equals(mText);
    }

    @Override
    public int hashCode() {
        return mText.hashCode();
    }

    @Override
    public String toString() {
        return mText;
    }
}
