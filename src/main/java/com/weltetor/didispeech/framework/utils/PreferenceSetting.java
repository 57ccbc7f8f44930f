/*
 * Reads and writes int and String values in one private SharedPreferences file used by all four
 * methods.
 */
package com.weltetor.didispeech.framework.utils;

import android.content.Context;

/**
 * Preference utility.
 */
public final class PreferenceSetting {
    public static final String SETTING_NAME = "dd_speech_setting";

    /**
     * The file name is the lower-case MD5 hex of SETTING_NAME, so renaming the setting moves every
     * stored value to a new, empty file.
     */
    public static final String PREF_FILE_NAME = CipherUtil.md5Hex(SETTING_NAME.getBytes(), false);

    public static int getIntPref(Context ctx, String key, int defValue) {
        return ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String getStringPref(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putIntPref(Context ctx, String key, int value) {
        // apply writes to disk in the background; a following get already sees the new value.
        ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .apply();
    }

    public static void putStringPref(Context ctx, String key, String value) {
        ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }
}
