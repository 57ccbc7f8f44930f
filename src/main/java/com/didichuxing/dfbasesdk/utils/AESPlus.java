package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;

import java.nio.charset.StandardCharsets;

/**
 * AES over text with a key the two sides share as text (16, 24 or 32 characters), as
 * {@link Encrypter} and {@link Decrypter} write and read it: a random IV in front of the
 * AES/CBC/PKCS5Padding cipher text, the whole in Base64. A failure (a wrong key, damaged text)
 * gives null.
 */
public class AESPlus {

    public static String encrypt(String key, String plainText) {
        try {
            return Encrypter.encryptString(plainText, key.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.printException(e);
            return null;
        }
    }

    public static String decrypt(String key, String cipherText) {
        try {
            return Decrypter.decryptString(cipherText, key.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.printException(e);
            return null;
        }
    }
}
