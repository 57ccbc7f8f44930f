/*
 * Stand-in for the SDK's renamed copy of Apache commons-codec's Hex (org.apache.commons.codec2),
 * which no registry serves: lower-case hex encoding (e, the obfuscated encodeHexString) and
 * decoding.
 */
package org.apache.commons.codec2.binary;

import org.apache.commons.codec2.DecoderException;

public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String e(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(out);
    }

    public static byte[] decodeHex(String text) throws DecoderException {
        if ((text.length() & 1) != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new DecoderException("Illegal hexadecimal character at index " + (high < 0 ? 2 * i : 2 * i + 1));
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
