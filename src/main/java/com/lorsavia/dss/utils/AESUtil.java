/*
 * Encrypts strings to Base64 text and decrypts them back with AES under the fixed KEY, using the
 * provider's default mode for the bare "AES" transformation. On any failure, each call logs and
 * returns its input unchanged, so a caller cannot tell an unprocessed string from a result.
 */
package com.lorsavia.dss.utils;

import android.util.Base64;

import com.didichuxing.tracklib.component.log.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String str) {
        String r;
        try {
            Cipher cip = Cipher.getInstance("AES");
            // The key bytes come from the platform default charset and must total 16, 24 or 32
            // bytes for AES.
            byte[] key = KEY.getBytes();
            cip.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] result = cip.doFinal(str.getBytes("utf-8"));
            r = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.error("failed to encrypt");
            r = str;
        }
        return r;
    }

    public static String decrypt(String strIn) {
        String r;
        try {
            Cipher cip = Cipher.getInstance("AES");
            byte[] key = KEY.getBytes();
            cip.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] dd = Base64.decode(strIn, Base64.DEFAULT);
            r = new String(cip.doFinal(dd));
        } catch (Exception e) {
            LogUtil.error("failed to decrypt " + strIn);
            r = strIn;
        }
        return r;
    }

}
