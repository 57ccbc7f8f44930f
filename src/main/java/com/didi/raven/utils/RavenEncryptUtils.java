/*
 * Static hashing and encoding helpers: bytesToHex renders bytes as lowercase hex and sha1 feeds a
 * SHA-1 digest into it. One method wraps a digit string in random digits, swaps each digit for a
 * letter and Base64-encodes the result, and deriveKey turns a seed into an AES key.
 */
package com.didi.raven.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RavenEncryptUtils {
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/ECB/PKCS7Padding";
    public static final int KEY_LENGTH = 32;
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final String ZERO = "0";
    public static SecretKey secretKey = null;

    public static String bytesToHex(byte[] hash) {
        StringBuilder hexStr = new StringBuilder();

        for(int i = 0; i < hash.length; ++i) {
            // Masking with 255 maps a signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff"; 10 gives "a", which is padded below to "0a".
            String hex = Integer.toHexString(hash[i] & 255);
            if (hex.length() == 1) {
                hexStr.append(ZERO);
            }

            hexStr.append(hex);
        }

        return hexStr.toString();
    }

    public static String encodeObfuscated(String origin) {
        String[] obfuscator = new String[]{"B", "S", "E", "O", "P", "L", "M", "G", "C", "A"};
        Random rand = new Random();
        StringBuilder pre = new StringBuilder();

        int index;
        for(index = 0; index < 10; ++index) {
            pre.append(rand.nextInt(10));
        }

        pre.append(origin);

        for(index = 0; index < 11; ++index) {
            pre.append(rand.nextInt(10));
        }

        // map every digit to its letter
        StringBuilder obfuscate = new StringBuilder();
        char[] chars = pre.toString().toCharArray();

        for (char c : chars) {
            // c - 48 maps '0'..'9' to indexes 0..9, so 3 becomes "O". The input is 10 random
            // digits, then origin, then 11 more, so origin must be all digits or the lookup throws
            // ArrayIndexOutOfBoundsException.
            obfuscate.append(obfuscator[c - 48]);
        }

        return Base64.encodeToString(obfuscate.toString().getBytes(), Base64.NO_WRAP);
    }

    public static String sha1(String content) {
        // Uses the platform default charset; if SHA-1 is unavailable the method returns null.
        byte[] origin = content.getBytes();

        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.update(origin);
            byte[] digest = algorithm.digest();
            return bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static SecretKey deriveKey(String seed) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(seed.getBytes("UTF-8"));
        // The first 128 bits of the SHA-256 digest of the seed form the key, so the same seed
        // always gives the same key.
        return new SecretKeySpec(Arrays.copyOf(hash, 16), ALGORITHM);
    }
}
