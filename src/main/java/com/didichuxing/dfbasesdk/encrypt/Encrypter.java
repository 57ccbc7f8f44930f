package com.didichuxing.dfbasesdk.encrypt;

import android.util.Base64;

import com.didichuxing.dfbasesdk.utils.RSAUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The face SDK's request encryption: each request gets a fresh AES-128 key
 * ({@link #generateKey}); its data is encrypted under it (AES/CBC/PKCS5Padding, a random IV in
 * front of the cipher text) and the key itself travels wrapped with the face server's RSA public
 * key ({@link #encryptKey}, Base64), so only the server can read it. {@link Decrypter} reads the
 * server's answers under the same key. The short and other names are the ones the callers use.
 */
public class Encrypter {

    /** The face server's RSA public key (the one DfReportHelper's reports use). */
    static final String SERVER_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l\n"
                    + "REeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc\n"
                    + "platu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP\n"
                    + "d7de9QT4vAm/xrDHZQIDAQAB";
    static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    static final int IV_LENGTH = 16;

    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static byte[] generateAesKey() {
        return generateKey();
    }

    public static byte[] f() {
        return generateKey();
    }

    /** The key wrapped with the server's public key, in Base64. */
    public static String encryptKey(byte[] key) {
        try {
            return RSAUtils.encryptBytesWithPublicKey(key, SERVER_PUBLIC_KEY);
        } catch (Exception e) {
            throw new IllegalStateException("cannot wrap the key", e);
        }
    }

    public static String encodeKey(byte[] key) {
        return encryptKey(key);
    }

    public static String encryptAesKey(byte[] key) {
        return encryptKey(key);
    }

    public static String wrapKey(byte[] key) {
        return encryptKey(key);
    }

    public static String e(byte[] key) {
        return encryptKey(key);
    }

    /** The data encrypted with the key behind a fresh IV; no data gives null. */
    public static byte[] encryptBytes(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    public static byte[] d(byte[] data, byte[] key) {
        return encryptBytes(data, key);
    }

    /** The text's UTF-8 bytes encrypted, in Base64 (no wrap). */
    public static String encryptString(String text, byte[] key) {
        return Base64.encodeToString(encryptBytes(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String encrypt(String text, byte[] key) {
        return encryptString(text, key);
    }

    public static String apply(String text, byte[] key) {
        return encryptString(text, key);
    }

    /** The file encrypted into a new file beside it (name + ".enc"). */
    public static File encryptFile(File file, byte[] key) {
        if (file == null) {
            return null;
        }
        File out = new File(file.getPath() + ".enc");
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            try (InputStream in = new FileInputStream(file); OutputStream raw = new FileOutputStream(out)) {
                raw.write(iv);
                try (OutputStream enc = new CipherOutputStream(raw, cipher)) {
                    byte[] buffer = new byte[8 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        enc.write(buffer, 0, n);
                    }
                }
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt " + file, e);
        }
    }

    public static File b(File file, byte[] key) {
        return encryptFile(file, key);
    }
}
