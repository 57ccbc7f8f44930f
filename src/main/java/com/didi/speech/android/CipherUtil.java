package com.didi.speech.android;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 hex digests and symmetric encryption with a key and IV given as strings.
 */
final class CipherUtil {

    private CipherUtil() {
    }

    static String toMd5(byte[] data, boolean isUpper) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(isUpper ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] encrypt(String algorithm, String transformation, String key, String iv, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, algorithm, transformation, key, iv, data);
    }

    static byte[] decrypt(String algorithm, String transformation, String key, String iv, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, algorithm, transformation, key, iv, data);
    }

    private static byte[] run(int mode, String algorithm, String transformation, String key, String iv, byte[] data)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
