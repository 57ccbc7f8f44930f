/*
 * Performs RSA encryption and decryption of strings with OAEP padding (SHA-1, MGF1).
 * encryptByPublicKey turns UTF-8 text into Base64 ciphertext, and decryptByPrivateKey reverses
 * that. Keys are passed as Base64 strings, X.509 for public keys and PKCS#8 for private keys, and
 * the two load methods parse them again on every call. Any failure surfaces as a thrown Exception.
 */
package com.didi.didipay.pay.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtil {

    public static String decryptByPrivateKey(String data, String key) throws Exception {
        PrivateKey privateKey = loadPrivateKey(key);

        // Uses the same OAEP transformation as encryptByPublicKey.
        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // The input is Base64 ciphertext, and the plaintext is returned as a UTF-8 string.
        byte[] decryptedData = cipher.doFinal(Base64.getDecoder().decode(data));
        return new String(decryptedData, "UTF-8");
    }

    //OAEP填充方案
    public static String encryptByPublicKey(String data, String key) throws Exception {
        PublicKey publicKey = loadPublicKey(key);

        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // A single doFinal means the UTF-8 bytes must fit in one RSA block; with SHA-1 OAEP that
        // is the modulus size minus 42 bytes, for example 214 bytes for a 2048-bit key.
        byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(encryptedData);
    }

    public static PrivateKey loadPrivateKey(String priKey) throws Exception {
        // Expects the bare Base64 of the DER key with no PEM header lines; the basic decoder
        // rejects line breaks and other characters outside the Base64 alphabet.
        byte[] priKeyBytes = Base64.getDecoder().decode(priKey.getBytes());

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(priKeyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(pkcs8KeySpec);
    }

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        // Same input rules as loadPrivateKey, but the bytes must be an X.509 SubjectPublicKeyInfo
        // structure.
        byte[] publicKeyBytes = Base64.getDecoder().decode(publicKey.getBytes());

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
