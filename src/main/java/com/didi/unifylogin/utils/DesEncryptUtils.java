/*
 * Encrypts and decrypts strings with a DES key built from a string key, carrying ciphertext as
 * Base64. Failures are printed and turned into a null result rather than thrown, so callers must
 * check for null.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptUtils {

    /**
     * 对字符串进行解密
     * @param key DES加密的密钥
     * @param source 需要进行解密的字符串
     * @return 返回解密后的内容
     */
    public static String decode(String key, String source) {
        String decodeString = null;
        try{
            // source must be Base64 of ciphertext made by encode with the same key. If decryption
            // fails, getDesCode returns null, new String(null) throws, and the catch yields null.
            byte[] b = getDesCode(key, Base64.decode(source));
            decodeString = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
            decodeString = null;
        }
        return decodeString;
    }

    /**
     * 对字符串进行加密
     */
    public static String encode(String key, String source) {
        // A null source gives an empty string, unlike a failure, which gives null.
        if (source==null) {
            return "";
        }
        String encodeString = null;
        try{
            byte[] b = getEncCode(key, source.getBytes("UTF-8"));
            encodeString = Base64.encode(b);
        } catch (Exception e) {
            e.printStackTrace();
            encodeString = null;
        }
        return encodeString;
    }

    private static byte[] getDesCode(String key, byte[] content) {
        byte[] b = null;
        try {
            // The bare "DES" name uses the provider's default mode and padding. Both directions
            // must therefore run with the same provider defaults.
            Cipher c1 = Cipher.getInstance("DES"); // 创建密码器
            c1.init(Cipher.DECRYPT_MODE, getKey(key));
            b = c1.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    private static byte[] getEncCode(String key, byte[] content) {
        byte[] b = null;
        try {
            Cipher c1 = Cipher.getInstance("DES"); // 创建密码器
            c1.init(Cipher.ENCRYPT_MODE, getKey(key));
            b = c1.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    private static Key getKey(String strKey) throws Exception {
        Key key;
        // DESKeySpec uses the first 8 bytes of the key and throws when there are fewer. That
        // exception reaches the callers' catch, so the result becomes null.
        DESKeySpec dks = new DESKeySpec(strKey.getBytes());        // 创建一个DESKeySpec
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");    // 创建密钥工厂
        key = keyFactory.generateSecret(dks);                            // 生成密钥
        return key;
    }
}
