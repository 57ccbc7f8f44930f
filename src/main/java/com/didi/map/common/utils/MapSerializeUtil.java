package com.didi.map.common.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Packs values the way the navigation engine lays them out in memory: 4-byte little-endian ints
 * and wide-character text as UTF-16LE, ended by a null character. An instance gathers such
 * pieces, in the order they are appended, into one buffer.
 */
public final class MapSerializeUtil {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void appendByteArray(byte[] bytes) {
        if (bytes != null) {
            buffer.write(bytes, 0, bytes.length);
        }
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Text up to the first null character. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end + 1 < bytes.length && (bytes[end] != 0 || bytes[end + 1] != 0)) {
            end += 2;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_16LE);
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_16LE);
    }

    public static byte[] stringToBytesEndNull(String text) {
        byte[] body = stringToBytes(text);
        byte[] bytes = new byte[body.length + 2];
        System.arraycopy(body, 0, bytes, 0, body.length);
        return bytes;
    }

    /** The engine's wide characters, one an int, up to and with the first null. */
    public static byte[] intsToBytesEndNull(int[] chars) {
        return intsToBytesEndNull(chars, chars == null ? 0 : chars.length);
    }

    /** As intsToBytesEndNull(chars), reading at most maxChars characters (a fixed-size field). */
    public static byte[] intsToBytesEndNull(int[] chars, int maxChars) {
        int length = 0;
        while (chars != null && length < chars.length && length < maxChars && chars[length] != 0) {
            length++;
        }
        byte[] bytes = new byte[length * 2 + 2];
        for (int i = 0; i < length; i++) {
            bytes[i * 2] = (byte) chars[i];
            bytes[i * 2 + 1] = (byte) (chars[i] >> 8);
        }
        return bytes;
    }

    /** As stringToIntsEndNull(text), for a fixed-size field of maxInts: at most maxInts - 1 characters. */
    public static int[] stringToIntsEndNull(String text, int maxInts) {
        if (text == null || text.length() < maxInts) {
            return stringToIntsEndNull(text);
        }
        return stringToIntsEndNull(text.substring(0, Math.max(maxInts - 1, 0)));
    }

    public static int[] stringToIntsEndNull(String text) {
        int length = text == null ? 0 : text.length();
        int[] chars = new int[length + 1];
        for (int i = 0; i < length; i++) {
            chars[i] = text.charAt(i);
        }
        return chars;
    }
}
