package com.didi.payment.creditcard.base.encryption;

import android.util.Base64;

import com.didi.payment.creditcard.china.model.EncryptKeyInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the card data sent to the sign server: the data under a one-time AES key that
 * this side makes, and that key (or a short value) under the server's RSA public key. Keys travel
 * as Base64 text; every result is Base64 text, or "" when it can't be made.
 */
public class LianLianEncryptUtils {

    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new AES-128 key: 16 random letters and digits. */
    public static String generateKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public static String encryptWithAesKey(String text, String aesKey) {
        if (text == null || aesKey == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Encrypts with an X.509 RSA public key given as Base64. */
    public static String encryptWithPublicKey(String text, String publicKey) {
        if (text == null || publicKey == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts what was encrypted with the matching public key; the PKCS#8 private key is Base64. */
    public static String decryptWithPrivateKey(String text, String privateKey) {
        if (text == null || privateKey == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The card number under the sign server's public key. */
    public static String encryptCardNo(String cardNo) {
        return encryptWithPublicKey(cardNo, EncryptKeyInfo.DEFAULT_PUBLIC_KEY);
    }
}
