package com.didi.payment.creditcard.global.model;

import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;
import com.didi.payment.creditcard.china.model.EncryptKeyInfo;

/**
 * The key pair of the global card requests: a one-time AES key that this side encrypts the card
 * and risk data under (what its callers call the public key of a request), and the version of the
 * sign server's RSA key that this AES key travels under as the request's encrypted key.
 */
public class GlobalEncryptKeyInfo {
    /** The version of the server key that {@link EncryptKeyInfo#DEFAULT_PUBLIC_KEY} is. */
    public static final String KEY_VERSION = "1";

    private final String aesKey = LianLianEncryptUtils.generateKey();

    public String getPublicKey() {
        return aesKey;
    }

    public String getKeyVersion() {
        return KEY_VERSION;
    }

    /**
     * The given key under the server's RSA key of the given version, prefixed by that version
     * ("1$..."); a version this side doesn't hold gives "".
     */
    public String getEncryptedKey(String key, String keyVersion) {
        if (!KEY_VERSION.equals(keyVersion)) {
            return "";
        }
        return keyVersion + "$" + LianLianEncryptUtils.encryptWithPublicKey(key, EncryptKeyInfo.DEFAULT_PUBLIC_KEY);
    }
}
