/*
 * Gives Hummer scripts Base64 and encryption helpers as static methods. Each method catches any
 * exception, logs it under TAG and returns an empty string, so a script gets "" instead of an
 * error. The two WithBase64 methods are built from the others: one decodes the key before
 * decrypting, and the other Base64-encodes the encrypted output.
 */
package com.didi.alvilix.driver.hummer.export;

import android.util.Base64;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.utils.CipherUtils;

@Component("HMCryptManager")
@KeepClassMember
public class HMCryptManager {
    public static final String TAG = "HMCryptManager";

    @JsMethod("base64Decode")
    public static String base64Decode(String text) {
        try {
            // The bytes are turned into a String with the platform default charset. A null text
            // makes the decode throw inside the try, so the method returns "".
            return new String(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            PLog.c(TAG, "base64Decode exception text = " + text);
            return "";
        }
    }

    @JsMethod("base64Encode")
    public static String base64Encode(String text) {
        try {
            // getBytes uses the platform default charset. A null text throws a
            // NullPointerException here, which the catch turns into "".
            return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            PLog.c(TAG, "base64Encode exception text = " + text);
            return "";
        }
    }

    @JsMethod("decrypt")
    public static String decrypt(String text, String key) {
        try {
            // CipherUtils.b takes the key first and then the text, which is the reverse of this
            // method's parameter order.
            return CipherUtils.b(key, text);
        } catch (Exception e) {
            // Only the exception class name is logged, not the text or the key.
            PLog.c(TAG, "decrypt exception = " + e.getClass().getName());
            return "";
        }
    }

    @JsMethod("decryptWithBase64")
    public static String decryptWithBase64(String text, String key) {
        // Only the key is Base64-decoded here, and the text is passed on unchanged. If decoding
        // fails, base64Decode has already returned "", and that becomes the key.
        return decrypt(text, base64Decode(key));
    }

    @JsMethod("encrypt")
    public static String encrypt(String text, String key) {
        try {
            // CipherUtils.c also takes the key first and the text second.
            return CipherUtils.c(key, text);
        } catch (Exception e) {
            PLog.c(TAG, "encrypt exception = " + e.getClass().getName());
            return "";
        }
    }

    @JsMethod("encryptWithBase64")
    public static String encryptWithBase64(String text, String key) {
        // The text and key go to encrypt as given, and only the resulting output is
        // Base64-encoded. This is not the mirror of decryptWithBase64, which decodes the key
        // rather than the text.
        return base64Encode(encrypt(text, key));
    }

    public HMCryptManager() {

    }
}
