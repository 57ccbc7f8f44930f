package com.didi.ifx.license;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Common {

    public Common() {
    }

    public static long LONG_CONST_1 = 777855877777L;

    public static long LONG_CONST_2 = 65637656371231L;

    public static int INT_CONST_1 = 2;
    public static int INT_CONST_2 = 67;
    public static int INT_CONST_3 = 100;
    public static int INT_CONST_4 = 96;
    public static int INT_CONST_5 = 40;

    public static int randomInt() {
        Random random =  new Random();
        return random.nextInt();
    }

    public static int readObfuscatedInt(InputStream stream) throws IOException {
        byte[] buf = new byte[4];
        // Read obfuscated Int from stream
        stream.read(buf);
        return readLittleEndianInt(buf, 0) ^ 0x2201990;
    }

    public static int readLittleEndianInt(byte[] b, int offset) {
        // The byte at offset is the least significant, so bytes 01 02 03 04 give 0x04030201;
        // masking with 0xFF stops negative bytes from sign-extending. Needs offset + 3 within the
        // array.
        return (b[offset] & 0xFF) |
                (b[offset + 1] & 0xFF) << 8 |
                (b[offset + 2] & 0xFF) << 16 |
                (b[offset + 3] & 0xFF) << 24;
    }

    public static String randomAlphanumeric(int length) {
        Random random = new Random();
        final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        final String LETTERS_AND_NUMBER = LETTERS + "0123456789";
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < length; ++i) {
            // nextInt(62) covers all 62 characters: the 52 letters followed by the 10 digits.
            builder.append(LETTERS_AND_NUMBER.charAt(random.nextInt(62)));
        }

        return builder.toString();
    }

    public static String md5Hex(String data) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] md5sum = md.digest(data.getBytes("UTF-8"));
            StringBuilder md5hex = new StringBuilder(2 * md5sum.length);
            for(byte aMd5sum : md5sum) {
                // Each byte is masked to 0..255 and padded with a leading zero below 16, so the
                // result is always 32 lowercase hex characters; for example, byte 0x0A gives "0a".
                int bt = aMd5sum & 0xFF;
                if (bt < 16) {
                    md5hex.append("0");
                }
                md5hex.append(Integer.toHexString(bt));
            }

            return md5hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Checked failures are rethrown as RuntimeException; null data throws
            // NullPointerException at getBytes.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    public static void shuffle(int[] data) {
        Random RAND = new Random();
        // Fisher–Yates shuffle: working from the end, slot i-1 is swapped with a random index in
        // [0, i-1]. Arrays of length 0 or 1 are left unchanged.
        for (int i = data.length; i > 1; i--)
            swap(data, i - 1, RAND.nextInt(i));
    }

    public static void swap(int[] data, int i, int j) {
        int tmp = data[i];
        data[i] = data[j];
        data[j] = tmp;
    }

    public static byte[] base64Decode(byte[] data) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String md5Hex16(String data)
    {
        // Keeps characters 8 through 23 of the 32-character MD5 hex string, which is the middle
        // 16.
        return md5Hex(data).substring(8,24);
    }

    public static String bytesToString(byte[] b) {
        // Decodes with the platform default charset.
        return b == null? null:new String(b);
    }

    public static byte[] intToBytes( int i ) {
        // Writes the least significant byte first, the inverse of readLittleEndianInt; for
        // example, 0x04030201 gives {01, 02, 03, 04}. No mask is applied here, so
        // decodeInt(intToBytes(x)) returns x XOR the mask.
        byte[] result = new byte[4];
        result[3] =(byte)((i >> 24) & 0xFF);
        result[2] =(byte)((i >> 16) & 0xFF);
        result[1] =(byte)((i >> 8) & 0xFF);
        result[0] =(byte)(i & 0xFF);
        return result;
    }

    public static int decodeInt(byte[] data) {
        // data needs at least four bytes.
        return readLittleEndianInt(data, 0) ^ 0x2201990;
    }
}
