/*
 * Lists the supported 3DS2 message versions with their wire strings. Enum compareTo uses
 * declaration order, and callers test with compareTo(V2_3_0) >= 0, so new versions must be
 * appended in ascending order.
 */
package com.brirara.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This enum represents possible values for "messageVersion" field in 3DS2 messages
 */
enum MessageVersion implements ValueHolder {
    V2_1_0("2.1.0"),
    V2_2_0("2.2.0"),
    V2_3_0("2.3.0");

    public final static String SEPARATOR = ",";
    private String stringRepresentation;

    MessageVersion(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
    }

    public String getValue() {
        return stringRepresentation;
    }

    public static List<String> listValues() {
        List<String> values = new ArrayList<>();
        for(MessageVersion version : MessageVersion.values()) {
            values.add(version.stringRepresentation);
        }
        return values;
    }

    /**
     * Joins the wire strings in declaration order, giving "2.1.0,2.2.0,2.3.0" with no trailing
     * separator. This string is the attribute of the unsupported-version error.
     */
    public static String joinValues() {
        StringBuilder result = new StringBuilder();
        for (Iterator<String> it = MessageVersion.listValues().iterator(); it.hasNext();) {
            result.append(it.next());
            if (it.hasNext()) {
                result.append(MessageVersion.SEPARATOR);
            }
        }
        return result.toString();
    }

    /**
     * True only when EnumUtils.fromValue finds a constant for the string.
     */
    public static boolean isSupported(String messageVersion) {
        return EnumUtils.fromValue(MessageVersion.class, messageVersion) != null;
    }
}
