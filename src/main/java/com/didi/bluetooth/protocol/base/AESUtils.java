package com.didi.bluetooth.protocol.base;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body cipher of the location messages: AES (ECB, PKCS5 padding, as the app's other AES
 * helpers use it) keyed with the bytes of the device's sign, which must be 16, 24 or 32 bytes
 * long; any other key, or a body that isn't whole blocks, throws.
 */
public class AESUtils {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
