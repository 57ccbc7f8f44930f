package com.weltetor.didispeech.framework.utils;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher utility.
 */
public final class CipherUtil {
    /**
     * Decrypts the encrypted bytes. A helper method of
     * {@link #decrypt(String, String, byte[], byte[], byte[])}.
     *
     * @param algorithm     key algorithm name
     * @param transformation transformation used during decryption
     * @param inKey         the encryption key used to decrypt
     * @param iv            the iv used to decrypt
     * @param inBytes       the encrypted data to decrypt
     * @return the decrypted data, byte[]
     */
    public static byte[] decryptWithKeyIv(String algorithm, String transformation, String inKey, String iv, byte[] inBytes) throws Exception {
        byte[] key = null;
        // String.getBytes() with no charset uses the platform default, so the key bytes depend on
        // it for non-ASCII keys; a null key stays null and fails in SecretKeySpec.
        if (inKey!=null) key = inKey.getBytes();

        byte[] initVector = null;
        // A null iv passes null on, which makes decrypt init the cipher without parameters.
        if (iv!=null) initVector = iv.getBytes();
        return decrypt(algorithm, transformation, key, initVector, inBytes);
    }

    /**
     * Decrypts the given bytes.
     *
     * @param algorithm     key algorithm name
     * @param transformation transformation used during decryption
     * @param key           the encryption key used to decrypt
     * @param initVector    the initial vector used to decrypt
     * @param inBytes       the encrypted data to decrypt
     * @return the decrypted data, byte[]
     */
    public static byte[] decrypt(String algorithm, String transformation, byte[] key, byte[] initVector, byte[] inBytes) throws Exception {
        // SecretKeySpec throws IllegalArgumentException when key is null or empty.
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // With no IV, modes that need one (such as CBC) fail in init for decryption, because the
        // IV can't be generated on the decrypt side.
        if (initVector != null) {
            IvParameterSpec iv = new IvParameterSpec(initVector);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }
        // Any padding or length mismatch in inBytes surfaces here as an exception from doFinal.
        return cipher.doFinal(inBytes);
    }

    /**
     * Encrypts the given bytes. A helper method of
     * {@link #encrypt(String, String, byte[], byte[], byte[])}.
     *
     * @param algorithm     key algorithm name
     * @param transformation transformation used during encryption
     * @param inKey         the encryption key used to encrypt
     * @param iv            the initial vector used to encrypt
     * @param inBytes       the data to encrypt
     * @return the encrypted data, byte[]
     */
    public static byte[] encryptWithKeyIv(String algorithm, String transformation, String inKey, String iv, byte[] inBytes) throws Exception {
        byte[] key = null;
        // Platform default charset here too; encrypt and decrypt must see the same bytes for the
        // same string.
        if (inKey!=null) key = inKey.getBytes();

        byte[] initVector = null;
        if (iv!= null) initVector = iv.getBytes();
        return encrypt(algorithm, transformation, key, initVector, inBytes);
    }

    /**
     * Encrypts the given bytes.
     *
     * @param algorithm     key algorithm name
     * @param transformation transformation used during encryption
     * @param key           the encryption key used to encrypt
     * @param initVector    the initial vector used to encrypt
     * @param inBytes       the data to encrypt
     * @return the encrypted data, byte[]
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String algorithm, String transformation, byte[] key, byte[] initVector, byte[] inBytes) throws Exception {
        // SecretKeySpec rejects a null or empty key with IllegalArgumentException.
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        if (initVector != null) {
            IvParameterSpec iv = new IvParameterSpec(initVector);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        } else {
            // Without an IV the provider may generate a random one in modes that need it; that IV
            // is not returned, so the caller can't decrypt later.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }
        return cipher.doFinal(inBytes);
    }

    /**
     * Converts the byte data to hexadecimal form.
     *
     * @param bytes     input data
     * @param delimiter appended after each byte
     * @param isUpper   use upper case format or not
     * @return the hexadecimal form
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHex(final byte[] bytes, final String delimiter, final boolean isUpper) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff".
            String hexStr = Integer.toHexString(0x00FF & b);
            hexStr = isUpper ? hexStr.toUpperCase() : hexStr;
            // Values under 16 are padded, e.g. 0x0a gives "0a", so each byte is always two digits;
            // the delimiter is also appended after the last byte.
            sb.append(hexStr.length() == 1 ? "0" + hexStr : hexStr).append(delimiter);
        }
        return sb.toString();
    }

    /**
     * Get MD5 value of the given bytes data.
     *
     * @param bytes     input data
     * @param isUpper   use upper case format or not
     * @return MD5 value
     */
    public static String md5Hex(byte[] bytes, final boolean isUpper) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            // The 16-byte MD5 digest replaces the local reference only; the caller's array is
            // untouched.
            bytes = digest.digest();
            return bytesToHex(bytes, "", isUpper);
        } catch (final NoSuchAlgorithmException e) {
            // MD5 is a standard MessageDigest algorithm on Java, so this path is not expected in
            // practice.
            throw new RuntimeException(e);
        }
    }
}
