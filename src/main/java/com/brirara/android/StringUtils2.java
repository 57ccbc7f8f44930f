package com.brirara.android;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Locale;


/**
 * Static helpers only; the public constructor still allows instances, which carry no state.
 */
final class StringUtils2 {
    // Null-safe string comparator
    public static final Comparator<String> NULL_SAFE_ORDER = new Comparator<String>() {
        @Override
        public int compare(String one, String two) {
            // Null sorts as the empty string, so null and "" compare equal and both sort before
            // any non-empty string.
            return nullToEmpty(one).compareTo(nullToEmpty(two));
        }
    };

    public StringUtils2() {
    }

    //Standard java api translate to american without comma ex:610,481 translate to 610.481
    public static String formatDouble(double v) {
        // Locale.US already yields a dot decimal separator, so the replace only guards the output;
        // values are rounded to three places, e.g. 2.34567 gives "2.346".
        return String.format(Locale.US, "%.3f", v).replace(",", ".");
    }

    /**
     * Creates the plain text representation of Base64 String <em>`encodedStr'</em>
     *
     * @param encodedStr Base64 string to decode
     * @return String plain text representation of Base64 string
     */
    public static String decodeBase64(String encodedStr) {
        // Expects URL-safe input ('-' and '_' instead of '+' and '/') with no line breaks.
        return decodeBase64WithFlags(encodedStr, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Creates the plain text representation of Base64 String <em>`encodedStr'</em> with the specified flags
     *
     * <p>
     * This method is intended to create an easy access point to use different {@link Base64} flags
     * by making just one-liners
     * </p>
     *
     * @param encodedStr Base64 string to decode
     * @param flags      the specified flags
     * @return String plain text representation of Base64 string
     */
    public static String decodeBase64WithFlags(String encodedStr, int flags) {
        // Null is rejected here rather than passed to Base64.decode; malformed input still throws
        // IllegalArgumentException from the decoder.
        if (encodedStr == null) {
            throw new IllegalArgumentException("encodedStr should not be null");
        }
        byte[] decodedBytes = Base64.decode(encodedStr, flags);
        try {
            // The decoded bytes are always read as UTF-8; invalid sequences become replacement
            // characters rather than failing.
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This function converts byte array to {#link String}.
     *
     * @param buf - get byte array
     * @return String - HexString representing converted byte array produced by Parameter {@link byte}
     **/
    public static String toHexString(byte[] buf) {
        int len = buf.length;

        StringBuilder buffer = new StringBuilder(len * 2);
        for (byte b : buf) {
            // The mask after the shift drops sign extension, so a negative byte such as 0xAB
            // yields "a" then "b" instead of a long ffff... prefix.
            buffer.append(Integer.toHexString((b >> 4) & 0xF));
            buffer.append(Integer.toHexString(b & 0xF));
        }
        return buffer.toString();
    }

    /**
     * Computes SHA-256 over byte array {@code bytes}
     *
     * @param bytes byte array to run SHA-256 over
     * @return HexString representation of SHA-256 hash of the byte array {@code bytes}
     */
    public static String sha256Hex(byte[] bytes) {
        MessageDigest digester;
        try {
            // Every Java platform must provide SHA-256, so the wrapped exception is not expected
            // in practice.
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        digester.reset();
        byte[] sha256 = digester.digest(bytes);
        return StringUtils2.toHexString(sha256);
    }

    public static String sha256HexOfString(String str) {
        // getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // that default.
        return sha256Hex(str.getBytes());
    }

    /**
     * Checks whether the string is null or empty
     *
     * @param str String
     * @return true If String Null or Empty
     */
    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Checks whether the string is neither null nor empty
     *
     * @param str String
     * @return true If String Not Null or Empty
     */
    public static boolean isNotNullOrEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Returns true only when none of padding, '+', '/', newline or space occur; a null argument
     * throws NullPointerException.
     */
    public static boolean isPlainBase64(String base64) {
        return !(base64.contains("=")
                || base64.contains("+")
                || base64.contains("\n")
                || base64.contains("/")
                || base64.contains(" "));

    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
