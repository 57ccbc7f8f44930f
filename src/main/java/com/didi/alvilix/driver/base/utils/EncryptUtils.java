package com.didi.alvilix.driver.base.utils;

/**
 * Decrypts the encrypted phone fields of an order (encryptContactMob, encryptProducerMob, ...)
 * with the app's order cipher and key, the ones the stored order itself is kept under
 * (DesEncryptUtils, "dj_driver_aes_decrypt_key"). A text that doesn't decrypt gives "".
 */
public class EncryptUtils {

    public static final String KEY_NAME = "dj_driver_aes_decrypt_key";

    private EncryptUtils() {
    }

    public static String decrypt(String cipherText) {
        return DesEncryptUtils.decrypt(KEY_NAME, cipherText);
    }
}
