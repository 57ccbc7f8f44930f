/*
 * Encrypts a file with a fresh 128-bit AES key in CBC mode and wraps that key with an RSA public
 * key. generateAesKey must run first: it fills secretKey and ivSpec, which encryptFile reads, and
 * returns the raw key for encryptAesKey to encrypt and return as Base64 text. The encrypted file
 * begins with the 16 IV bytes in plain form, followed by the ciphertext. Each instance holds one
 * Cipher and one key/IV pair, so an instance should serve one encryption at a time.
 */
package com.weltetor.didispeech.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.weltetor.didispeech.framework.utils.SpeechApolloUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a local file using a temporary AES key. The AES key returned.
 *
 */
public class EncryptionUtil {
    /**
     * This is a Base64 X.509 public key, used when no experiment override is present;
     * encryptAesKey can overwrite this static field for every instance.
     */
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsx7j8GUVActfs9pDnrYt\n" +
            "LogiekVtaWptvOGNct2q/fPKeNz1a4lKebjLkQmh+Hdfh4l7xpew9HvZen7t5Ypw\n" +
            "ZnETQTXcHM2L9VBWUyp7Kesm6oUoJiG9LQ82oNZuSle66uyerhVX6u5ppmL0TL7l\n" +
            "YLgzvJ6QE3/mj+TIRs3whhgxZ7wgfeK4QZetrol+e63qAYGHdyYLu6NHpNOOj+ze\n" +
            "xDsbonhS9NqAia+q0dU+86D7HdrO/OLiY3K6TY4vuv0/HX5hoxyQ/WRbXw6Hi9SN\n" +
            "AVmGYctKfGAK552mQ9fOlO2RHEHVLt2cSrU2fk1QgVMYIWW8GhTNOPDEszU3yWi+\n" +
            "vwIDAQAB";
    /**
     * This is passed to KeyGenerator.init, which yields 16-byte AES keys.
     */
    public final int keySize = 128;
    public SecretKey secretKey;
    public final String algorithm = "RSA";

    public Cipher cipher;
    public IvParameterSpec ivSpec;

    public EncryptionUtil() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // PKCS5 padding always adds 1 to 16 bytes, so an n-byte file encrypts to 16*(n/16+1)
        // bytes; for example, 100 bytes gives 112.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    }

    public final void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException e) {
            // don't care anymore
        }

    }

    public final void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int count = 0;
        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
    }

    public void encryptFile(File fileName, File encryptedFileName)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, IOException {

        // This throws InvalidKeyException if generateAesKey has not run, because secretKey is
        // still null.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        InputStream is = null;
        OutputStream os = null;

        try {
            if(!encryptedFileName.exists()) {
                encryptedFileName.createNewFile();
            }

            is = new FileInputStream(fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(encryptedFileName);
            os = fileOutputStream;
            // The IV is written to the raw stream before the cipher wrapper is added, so it is
            // stored unencrypted for the decrypting side to read.
            fileOutputStream.write(ivSpec.getIV());

            os = new CipherOutputStream(fileOutputStream, cipher);

            copyStream(is, os);

            is.close();
            // Closing the CipherOutputStream runs doFinal and writes the padded last block;
            // without this, the file would be missing its final block.
            os.close();
        } finally {
            // A second close is harmless, and these calls also cover the exception path, where the
            // explicit closes above were skipped.
            closeQuietly(is);
            closeQuietly(os);
        }

    }

    public byte[] rsaEncrypt(byte[] data, String key) throws Exception{
        //解码密钥
        byte[] keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);

        //Cipher负责完成加密或解密工作,基于RSA
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        //得到公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey PublicKey = kf.generatePublic(keySpec);

        //加密数据
        cipher.init(Cipher.ENCRYPT_MODE, PublicKey);
        // PKCS1 padding limits input to the modulus size in bytes minus 11 (245 bytes for a
        // 2048-bit key), which is ample for a 16-byte AES key.
        return cipher.doFinal(data);
    }

    public String encryptAesKey(byte[] aesKey) {
        // A non-empty experiment value replaces the built-in key and is written back to the static
        // field, so later lookups use it as their default.
        String publicKey1 = SpeechApolloUtil.getExperimentValue("Assistant_RSA_public_key_toggle","publicKey",publicKey);
        if(!TextUtils.isEmpty(publicKey1)) {
            publicKey = publicKey1;
        }
        try {
            byte[] rsaEncryptData = rsaEncrypt(aesKey, publicKey);
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            return new String(Base64.encode(rsaEncryptData, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged and yields an empty string instead of an exception, so callers
            // must check the result.
            return "";
        }
    }

    public byte[] generateAesKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

        // The IV bytes need to be stored with the file in plaintext, just like the salt bytes in a
        // PBE implementation
        byte[] iv = generateIv();

        keyGenerator.init(keySize);
        byte[] keyBytes = keyGenerator.generateKey().getEncoded();

        // This replaces the key and IV used by later encryptFile calls, while the raw key bytes go
        // back to the caller for encryptAesKey.
        secretKey = new SecretKeySpec(keyBytes, "AES");
        ivSpec = new IvParameterSpec(iv);
        return keyBytes;
    }

    public final byte[] generateIv() {
        // Sixteen bytes matches the AES block size, which CBC requires as its IV length.
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        return iv;
    }
}
