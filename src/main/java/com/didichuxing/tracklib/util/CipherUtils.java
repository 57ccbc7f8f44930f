/*
 * Provides AES decryption and MD5 hex digests. decrypt parses the key and IV from hex strings via
 * Utils.hexToBytes and runs AES in CFB mode without padding. Any caught crypto failure becomes a
 * logged null result. The md5 overloads turn text into bytes and share the byte[] version, which
 * emits two lowercase hex digits per digest byte.
 */
package com.didichuxing.tracklib.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class CipherUtils {

    private static final String TAG = "CipherUtils";

    public static byte[] decrypt(byte[] content, String salt, String iv) {
        // Null content or an empty key or IV string returns null before any cipher work.
        if (content == null || TextUtils.isEmpty(salt) || TextUtils.isEmpty(iv)) {
            return null;
        }

        byte[] result = null;
        try {
            // CFB runs AES as a stream mode, so with NoPadding the plaintext has the same length
            // as content and no block-size alignment is needed.
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");// 算法
            // The decoded key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init
            // throws an exception that is caught and logged below, and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Utils.hexToBytes(salt), "AES"), new IvParameterSpec(Utils.hexToBytes(iv)));
            result = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            L.e(TAG, "[decrypt] no aes algorithm", e);
        } catch (NoSuchPaddingException e) {
            L.e(TAG, "[decrypt] no such padding", e);
        } catch (InvalidKeyException e) {
            L.e(TAG, "[decrypt] invalid key present", e);
        } catch (InvalidAlgorithmParameterException e) {
            L.e(TAG, "[decrypt] invalid algorithm parameter", e);
        } catch (IllegalBlockSizeException e) {
            L.e(TAG, "[decrypt] invalid block size", e);
        } catch (BadPaddingException e) {
            L.e(TAG, "[decrypt] padding is not supported", e);
        }
        return result;
    }

    /**
     * Unlike md5(String), null content here throws NullPointerException, and an unknown charset
     * name propagates UnsupportedEncodingException.
     */
    public static String md5(String content, String charsetName) throws UnsupportedEncodingException {
        return md5(content.getBytes(charsetName));
    }

    /**
     * Null or empty text returns null instead of a digest; other text is encoded as UTF-8.
     */
    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        return md5(content.getBytes(Charset.forName("utf-8")));
    }

    public static String md5(byte[] bytes) {

        StringBuilder sb = new StringBuilder();
        // Any exception, including the NullPointerException from null bytes, is swallowed, and an
        // empty string is returned.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] mds = messageDigest.digest();
            for (byte md : mds) {
                // Masking with 0xF0 before the shift drops the sign extension of negative bytes.
                // For example, byte 0xA7 gives high nibble 10 -> 'a' and low nibble 7 -> '7', so
                // "a7"; 16 digest bytes give 32 characters.
                sb.append(Character.forDigit((md & 0xF0) >> 4, 16));
                sb.append(Character.forDigit(md & 0x0f, 16));
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }
}
