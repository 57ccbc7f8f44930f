/*
 * Reversible XOR-with-key transform wrapped in Base64. encode XORs and then Base64-encodes, and
 * decode undoes both steps in reverse order. Both methods convert strings with the platform
 * default charset.
 */
package com.didi.security.utils;

import android.util.Base64;

public class XorUtils {
    /**
     * Base64解码后做XOR解码
     */
    public static String decode(String input, String key) {
        byte[] buffer = Base64.decode(input, Base64.NO_WRAP);
        byte[] result = xor(buffer, key.getBytes());
        return new String(result);
    }

    /**
     * XOR加密后做Base64编码
     */
    public static String encode(String input, String key) {
        byte[] data = input.getBytes();
        byte[] result = xor(data, key.getBytes());
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * XOR实现
     *
     * @param data 数据
     * @param key  密钥
     */
    public static byte[] xor(byte[] data, byte[] key) {
        int keyLength = key.length;
        byte[] r = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Cycles through the key, so with a 3-byte key, data byte 4 is XORed with key byte 4 %
            // 3 = 1; applying xor twice with the same key restores the data.
            r[i] = (byte) (data[i] ^ key[i % keyLength]);
        }
        return r;
    }
}
