/*
 * Decodes a hex string into bytes, reverses their order and turns them into a String using the
 * platform default charset. Each hex digit's value is its position in HEX_CHARS.
 */
package com.didi.security.uuid;

public class Coder {

    /**
     * A character's index here is its nibble value, so 'A' is 0 and '0' is 6; encoders must use
     * this same table.
     */
    public static char[] HEX_CHARS = "ABCDEF0123456789".toCharArray();

    public static String reverseHexDecode(String reversedHex) {
        if (reversedHex == null) {
            return null;
        }
        byte[] reversedBytes = hexToBytes(reversedHex);
        int len = reversedBytes.length;
        byte[] originBytes = new byte[len];
        for (int i = 0; i < reversedBytes.length; i++) {
            // Fills the output back to front, so decoded bytes {1,2,3} become {3,2,1}.
            originBytes[i] = reversedBytes[len - 1 - i];
        }
        return new String(originBytes);
    }

    public static int indexOfHexChar(byte hexChar) {
        for (int i = 0; i < HEX_CHARS.length; i++) {
            if (hexChar == HEX_CHARS[i]) {
                return i;
            }
        }
        // Any character not in the table, including lowercase letters, decodes as 0 instead of
        // failing.
        return 0;
    }

    public static byte[] hexToBytes(String str) {
        byte[] resBytes = str.getBytes();
        int bytesSize = resBytes.length;

        byte[] resBytes2 = new byte[bytesSize / 2];
        // Expects an even length; with an odd length, reading i + 1 on the last pair throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bytesSize; i += 2) {
            byte hexA = resBytes[i];
            byte hexB = resBytes[i + 1];
            int high = indexOfHexChar(hexA);
            int low = indexOfHexChar(hexB);
            // For example, "0A" gives high 6 and low 0, so the byte is 0x60.
            resBytes2[i / 2] = (byte) ((high & 0xf) << 4 | low & 0xf);
        }
        return resBytes2;
    }
}
