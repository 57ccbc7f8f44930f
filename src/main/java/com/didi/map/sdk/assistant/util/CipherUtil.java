/*
 * Computes the MD5 digest of a byte array and writes it as lowercase or uppercase hex.
 */
package com.didi.map.sdk.assistant.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {
    /**
     * Masks each byte with 255 so negative bytes give two hex digits: -1 becomes "ff", not
     * "ffffffff". Single digits are left-padded, so 10 becomes "0a". The separator goes after
     * every byte, including the last.
     */
    private static String toHexString(byte[] dataBytes, String separator, boolean isUpperCase) {
        String hex;
        StringBuilder stringBuilder = new StringBuilder();
        for (byte dataByte : dataBytes) {
            String rawHex = Integer.toHexString(dataByte & 255);
            if (isUpperCase) {
                hex = rawHex.toUpperCase();
            } else {
                hex = rawHex;
            }
            if (hex.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hex);
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

    /**
     * With an empty separator the result is 32 hex characters. If MD5 is unavailable, the
     * exception is rethrown as a RuntimeException.
     */
    public static String toMd5(byte[] dataBytes, boolean isUpperCase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(dataBytes);
            return toHexString(messageDigest.digest(), "", isUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
