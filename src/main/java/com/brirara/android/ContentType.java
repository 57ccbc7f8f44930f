package com.brirara.android;

import java.util.Locale;

/**
 * The media type of a Content-Type header, such as "application/jose; charset=UTF-8": its type
 * and subtype, lower case. parse gives null for a header without a type and a subtype.
 */
final class ContentType {
    private final String type;
    private final String subtype;

    private ContentType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public static ContentType parse(String header) {
        if (header == null) {
            return null;
        }
        String mediaType = header.split(";", 2)[0].trim();
        int slash = mediaType.indexOf('/');
        if (slash <= 0 || slash == mediaType.length() - 1) {
            return null;
        }
        return new ContentType(mediaType.substring(0, slash).trim().toLowerCase(Locale.ROOT),
                mediaType.substring(slash + 1).trim().toLowerCase(Locale.ROOT));
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }
}
