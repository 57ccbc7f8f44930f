/*
 * Abstract cipher contract whose subclasses set a key, look up strings, encrypt, decrypt, sign and
 * check signatures; each of these may throw DAQException.
 */
package com.didi.security.wireless;

import android.content.Context;

public abstract class SecurityCipher {

    private static SecurityCipher instance = null;

    /**
     * As shown, this ignores its arguments and returns null.
     */
    public static SecurityCipher create(Context context, String errorCode) {
        return null;
    }

    public abstract void setKey(String dynkey) throws DAQException;

    public abstract String getString(String key) throws DAQException;

    public abstract String encrypt(String content) throws DAQException;

    public abstract String decrypt(String content) throws DAQException;

    public abstract String sign(String msg) throws DAQException;

    public abstract int checkSignature(String msg, String token) throws DAQException;
}
