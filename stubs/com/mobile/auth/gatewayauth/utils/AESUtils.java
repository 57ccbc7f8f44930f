package com.mobile.auth.gatewayauth.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): a
 * carrier's encrypted field (Base64 of AES, ECB with PKCS#5 padding, under the given key).
 */
public final class AESUtils {
    private AESUtils() {
    }

    /** The plain text; a missing or wrong key, or data that isn't such a cipher text, throws. */
    public static String decryptByOpeator(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
