package com.didi.loc.business.locatepoi;

import java.nio.ByteBuffer;

public class LocDataDef {

    /**
     * Returns the UTF-16 char count cast to short, not the UTF-8 byte count; null and empty give
     * 0, and lengths above 32767 wrap negative.
     */
    public static short utf8Length(final String str) {
        return (str == null || str.length() == 0) ? 0 : (short) str.length();
    }

    /*
     * Writes a short length prefix followed by the UTF-8 bytes.
     * Strings whose UTF-8 form is not one byte per char are written as empty.
     */
    public static void writeString(final String str, final ByteBuffer buffer) {
        if (str == null || str.length() == 0) {
            buffer.putShort((short) 0);
        } else {
            byte[] bytes = null;
            try {
                bytes = str.getBytes("UTF-8");
            } catch (Exception ignore) {
            }

            // The length check keeps the short prefix equal to the byte count actually written.
            if (bytes != null && bytes.length == str.length()) {
                buffer.putShort((short) str.length()).put(bytes);
            } else {
                buffer.putShort((short) 0);
            }
        }
    }
}
