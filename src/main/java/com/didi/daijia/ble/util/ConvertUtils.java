package com.didi.daijia.ble.util;

import java.nio.charset.StandardCharsets;

/** Text and bytes as the camera's packets carry them. */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** The bytes as hex pairs split by spaces, e.g. "AA 02 00 01", for the BLE log. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** A text (the camera's key) as its UTF-8 bytes; null gives none. */
    public static byte[] stringToBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
