package com.didichuxing.dfbasesdk.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads what {@link Encrypter} wrote under the same request key: Base64 text of an IV followed by
 * AES/CBC/PKCS5Padding cipher text.
 */
public class Decrypter {

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(Encrypter.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(data, 0, Encrypter.IV_LENGTH));
            return cipher.doFinal(data, Encrypter.IV_LENGTH, data.length - Encrypter.IV_LENGTH);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decrypt", e);
        }
    }

    public static String decryptString(String text, byte[] key) {
        return new String(decryptBytes(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    public static String decrypt(String text, byte[] key) {
        return decryptString(text, key);
    }
}
