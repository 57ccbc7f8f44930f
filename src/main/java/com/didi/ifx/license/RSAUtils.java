/*
 * Checks a Base64 SHA256withRSA signature over raw bytes against an RSA public key given as Base64
 * X.509 text, which may be wrapped in PEM header and footer lines.
 */
package com.didi.ifx.license;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class RSAUtils {

    public RSAUtils() {
    }

    public static boolean verifySignature(byte[] data, String pubKeyInBase64, String signature)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        // The header and footer are removed only when each is followed by "\n"; otherwise they
        // stay in the text passed to the Base64 decoder.
        String pubKeyPEM = pubKeyInBase64.replace("-----BEGIN PUBLIC KEY-----\n", "");
        pubKeyPEM = pubKeyPEM.replace("-----END PUBLIC KEY-----\n", "");
        byte[] decoded = Common.base64Decode(pubKeyPEM.getBytes());
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = factory.generatePublic(spec);
        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initVerify(pubKey);
        sign.update(data);
        // Returns false for a well-formed signature that does not match; a malformed key throws
        // one of the declared checked exceptions, and malformed Base64 throws
        // IllegalArgumentException from the decoder.
        boolean b1 = sign.verify(Common.base64Decode(signature.getBytes()));
        return b1;
    }
}
