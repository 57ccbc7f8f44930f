package com.didi.alvilix.driver.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of text kept in preferences (driver, order and config info). The cipher text is
 * Base64; the DES key is made from the first 8 bytes of the key text. A failure gives "", which
 * callers treat as nothing stored.
 */
public class DesEncryptUtils {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesEncryptUtils() {
    }

    public static String encrypt(String key, String plainText) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String key, String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as {@link #decrypt}. */
    public static String a(String key, String cipherText) {
        return decrypt(key, cipherText);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length < DESKeySpec.DES_KEY_LEN) {
            keyBytes = java.util.Arrays.copyOf(keyBytes, DESKeySpec.DES_KEY_LEN);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
