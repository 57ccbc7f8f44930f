package com.didi.unifylogin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.one.unifylogin.login.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the requests send sealed (numbers, emails, passwords) with the sign-in service's
 * RSA public key (the string resource login_unify_rsa_public_key, Base64 X.509), as Base64.
 */
public class RsaEncryptUtil {
    private static final String TAG = "RsaEncryptUtil ";
    /** Encrypt type 1. */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** Encrypt type 4, the upgraded one. */
    private static final String UPGRADE_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /** The data sealed for encrypt type 1; null when there is nothing to seal or it fails. */
    public static String getRSAData(Context context, String data) {
        return encrypt(context, data, TRANSFORMATION);
    }

    /** The data sealed for the upgraded encrypt type 4; null when there is nothing to seal or it fails. */
    public static String getRSAEncryptData(Context context, String data) {
        return encrypt(context, data, UPGRADE_TRANSFORMATION);
    }

    private static String encrypt(Context context, String data, String transformation) {
        if (context == null || TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] key = Base64.decode(context.getString(R.string.login_unify_rsa_public_key), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LoginLog.write(TAG + "encrypt failed: " + e);
            return null;
        }
    }
}
