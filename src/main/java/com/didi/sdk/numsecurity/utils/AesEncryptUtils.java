package com.didi.sdk.numsecurity.utils;

import android.text.TextUtils;

import org.apache.commons.codec2.DecoderException;
import org.apache.commons.codec2.binary.Hex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Phone numbers travel to and from the middle-number service AES-encrypted (AES/ECB/PKCS5, the
 * cipher text as lower-case hex). encrypt hands back its input when it can't encrypt, which
 * the request builders check to send the plain number instead.
 */
public class AesEncryptUtils {

    private static final String SECRET = "YOUR_AES_SECRET_";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return Hex.e(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * @throws DecoderException when the text is not hex; a hex text that doesn't decrypt comes
     *                          back as it is.
     */
    public static String decrypt(String text) throws DecoderException {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        byte[] data = Hex.decodeHex(text);
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
