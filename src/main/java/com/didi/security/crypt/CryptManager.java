/*
 * Wraps native encryption and decryption calls in helpers that return null on any failure. String
 * inputs become bytes before the native call, and encrypted results come back Base64-encoded with
 * no line wraps. One path uses the appKey and appSecret held by the instance. The other takes a
 * key on each call. Empty input, missing keys and anything thrown by a native call all end in
 * null, so callers must check for null rather than catch.
 */
package com.didi.security.crypt;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.security.wireless.SecurityLib;

public class CryptManager {
    public String appKey;
    public String appSecret;

    /**
     * Both values are stored as given; encryptData returns null while either one is null.
     */
    public CryptManager(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    
    /**
     * Null or empty input returns null at once; otherwise the string's bytes go through
     * encryptData and the result is Base64 text, or null if encryption gave nothing.
     */
    public String encryptString(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        
        byte[] cryptData = encryptData(string.getBytes());
        if (cryptData != null) {
            return Base64.encodeToString(cryptData, Base64.NO_WRAP);
        }
        return null;
    }

    public byte[] encryptData(byte[] data) {
        if (appKey == null || appSecret == null) {
            return null;
        }

        byte[] back = null;
        try {
            // Throwable is caught, so errors from the native layer, not only exceptions, also turn
            // into a null result.
            back = SecurityLib.nativeEncrypt(appKey, appSecret, data);
        } catch (Throwable t) {
            back = null;
        }
        return back;
    }

    
    /**
     * The key arrives as Base64 text and is decoded to raw bytes, while the input string's bytes
     * are passed on without decoding.
     */
    public String decryptString(String string, String key) {
        if (TextUtils.isEmpty(key))
            return null;
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        byte[] bytes = string.getBytes();
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        byte[] cryptData = decryptBytesWithKey(bytes, keyBytes);
        if (cryptData == null) {
            return null;
        }
        String back = null;
        try {
            // Decrypted bytes are read with the platform default charset.
            back = new String(cryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    
    /**
     * Null or zero-length data or key returns null before the native call is reached.
     */
    public byte[] encryptBytesWithKey(byte[] data, byte[] key) {
        if (data == null || data.length <= 0) {
            return null;
        }
        if (key == null || key.length <= 0) {
            return null;
        }
        byte[] back = null;
        try {
            back = SecurityLib.nativeEncrypt2(data, key);
        } catch (Throwable t) {
            back = null;
        }
        return back;
    }

    
    public String encryptStringWithKey(String string, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // The key string's own bytes are used directly, with no Base64 decoding.
        byte[] keybase64 = key.getBytes();
        byte[] inputBuffer = string.getBytes();
        byte[] cryptData = encryptBytesWithKey(inputBuffer, keybase64);
        if (cryptData != null) {
            return Base64.encodeToString(cryptData, Base64.NO_WRAP);
        }
        return null;
    }
    
    /**
     * Static, so it needs no instance and never reads appKey or appSecret.
     */
    public static byte[] decryptBytesWithKey(byte[] data, byte[] key) {
        if (data == null || data.length <= 0) {
            return null;
        }
        if (key == null || key.length <= 0) {
            return null;
        }
        byte[] back = null;
        try {
            back = SecurityLib.nativeDecrypt2(data, key);
        } catch (Throwable t) {
            back = null;
        }
        return back;
    }

}
