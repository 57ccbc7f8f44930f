package com.didi.hawaii.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the values the map's requests carry.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /**
     * AES-CBC with PKCS#7 padding (Java's PKCS5Padding is PKCS#7 for AES's 16-byte blocks), the
     * key's bytes as the IV too; the cipher text in lower-case hex, so that it goes into a query
     * as it is. An empty text, or one that can't be encrypted (a key that is not 16, 24 or 32
     * bytes), gives "".
     */
    public static String aesCbcPKCS7PaddingEncrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(keyBytes, 0, 16));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
