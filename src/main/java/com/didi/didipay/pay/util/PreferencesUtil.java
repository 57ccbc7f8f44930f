/*
 * Persists a few payment-SDK settings as strings in one private SharedPreferences file: a dialog
 * height mode stored as a decimal string, an encryption key stored as Gson JSON, and arbitrary
 * key/value strings. Callers share one instance obtained through getInstance. The getters parse
 * back what the setters wrote, falling back to 1 for the height mode and to null for an absent
 * key. isEncKeyExpired builds on getEncKey and compares the key's expiry field with the current
 * clock.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.google.gson.Gson;

public class PreferencesUtil {
    public static final String preferencesName = "didipay_preferences";
    public static final String encKeyName = "public_enc_key";
    public static final String heightModeName = "height_mode";

    public SharedPreferences prefs;

    public static PreferencesUtil instance;

    public PreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the single instance; later calls return it whatever
     * context they pass, and synchronized keeps two threads from each creating one.
     */
    public static synchronized PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public int getHeightMode() {
        // A missing key, an empty string or a non-numeric value all yield mode 1; for example a
        // stored "abc" fails parseInt and returns 1.
        String value = prefs.contains(heightModeName) ? prefs.getString(heightModeName, "") : null;
        if (TextUtils.isEmpty(value)) {
            return 1;
        }
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = 1;
        }
        return result;
    }

    public DidipayEncKey getEncKey() {
        // Returns null when nothing is stored or the stored string is empty; otherwise it
        // deserializes the JSON that setEncKey wrote.
        String value = prefs.contains(encKeyName) ? prefs.getString(encKeyName, "") : null;
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            return gson.fromJson(value, DidipayEncKey.class);
        }
        return null;
    }

    public String getValue(String key) {
        String value = null;
        // A null or empty key, or a key that was never stored, returns null, while a key stored as
        // an empty string returns "".
        if (!TextUtils.isEmpty(key) && prefs.contains(key)) {
            value = prefs.getString(key, "");
        }
        return value;
    }

    /**
     * Counts as expired when no key is stored or when the clock has reached key_expire_time, read
     * as epoch milliseconds; for example, expiry "1000" with a current time of 1000 gives true. If
     * the field cannot be parsed as a long, the exception is printed and false is returned.
     */
    public boolean isEncKeyExpired() {
        DidipayEncKey encKey = getEncKey();
        if (encKey == null) {
            return true;
        }
        boolean result = false;
        try {
            long currentTime = System.currentTimeMillis();
            long expiredTime = Long.valueOf(encKey.key_expire_time);
            if (currentTime >= expiredTime) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setHeightMode(int mode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(heightModeName, String.valueOf(mode));
        // apply writes to disk asynchronously, but the new value is visible to the getters at
        // once.
        editor.apply();
    }

    public void setEncKey(DidipayEncKey encKey) {
        // A null key leaves any stored key untouched rather than clearing it.
        if (encKey == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String value = gson.toJson(encKey);
        editor.putString(encKeyName, value);
        editor.apply();
    }

    public void saveValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null or empty value is stored as "", so getValue later returns "" rather than null for
        // this key.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

}
