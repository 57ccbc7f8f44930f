package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.didichuxing.omega.sdk.Omega;

import java.security.SecureRandom;

/** Omega's own key for the event batches kept on the device. */
public class CommonUtil {

    private static String sKey;

    /**
     * The key the batches are enciphered under: made at random once and kept in Omega's
     * preferences, so batches of an earlier run can still be read; only for this run while Omega
     * has no context.
     */
    public static synchronized String getKey() {
        if (sKey != null) {
            return sKey;
        }
        Context context = Omega.getContext();
        SharedPreferences prefs = context == null ? null
                : context.getSharedPreferences("omega", Context.MODE_PRIVATE);
        String key = prefs == null ? null : prefs.getString("ek", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            if (prefs != null) {
                prefs.edit().putString("ek", key).apply();
            }
        }
        sKey = key;
        return key;
    }
}
