/*
 * Supplies keys and cipher calls for card data: a key generated lazily and kept for reuse, a fixed
 * built-in public key, and thin wrappers that encrypt with a public key or decrypt with a private
 * key through the encryption utility.
 */
package com.didi.payment.creditcard.china.model;

import android.text.TextUtils;

import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

public class EncryptKeyInfo {
    public static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfmZqFs+AVF1XW9XF5ixvcPx4cUP3uY7NYWyPKCpR/58fC5trPyBKigXjpPZxsEMm0LLBmr+JKBxJvIz6i5YCRhGWKDmUXDbYKiO6J92sEOsxYi6/JfHDglIDJwErJhpCI+FeXrHVwCZRF0V3VlI1WR5Jm/6+Jsdkfn4Lc+tJ1FwIDAQAB";
    public String cachedKey;

    /**
     * Generates a key only while cachedKey is null or empty, so repeated calls return the same key
     * until the field is reset.
     */
    public String getCachedKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = LianLianEncryptUtils.generateKey();
        }
        return cachedKey;
    }

    public String getPublicKey() {
        return DEFAULT_PUBLIC_KEY;
    }

    public String encrypt(String text, String publicKey) {
        return LianLianEncryptUtils.encryptWithPublicKey(text, publicKey);
    }

    public String decrypt(String text, String key) {
        return LianLianEncryptUtils.decryptWithPrivateKey(text, key);
    }
}
