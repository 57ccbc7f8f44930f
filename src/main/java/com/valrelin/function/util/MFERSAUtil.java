/*
 * Encrypts text with an RSA public key given as Base64 text. parsePublicKey decodes the X.509 key
 * bytes and the cipher is set up for encryption. The text's UTF-8 bytes are then encrypted and
 * returned as Base64. parsePrivateKey reads a PKCS#8 key the same way.
 */
package com.valrelin.function.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 加密
 */
public class MFERSAUtil {
    /**
     * OAEP with SHA-1 limits plaintext to key bytes minus 42; for example, a 2048-bit key allows
     * 256 - 42 = 214 bytes, and longer UTF-8 input makes doFinal throw.
     */
    public static final String TRANSFORMATION = "RSA/NONE/OAEPWithSHA1AndMGF1Padding";

    public static String encrypt(String plainText, String pubKey) throws Exception {
        return encryptWithTransformation(plainText, pubKey, TRANSFORMATION);
    }

    public static String encryptWithTransformation(String plainText, String pubKey, String transformation) throws Exception {
        PublicKey pub = parsePublicKey(pubKey);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, pub);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public static PrivateKey parsePrivateKey(String privateKeyStr) throws Exception {
        // The basic Base64 decoder rejects line breaks and PEM header lines, so the string must be
        // bare Base64 key data.
        byte[] buffer = Base64.getDecoder().decode(privateKeyStr.getBytes());
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(spec);
    }

    public static PublicKey parsePublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = Base64.getDecoder().decode(publicKeyStr.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
