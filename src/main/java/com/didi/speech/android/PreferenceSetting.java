package com.didi.speech.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The speech SDK's own settings, kept in one private preferences file.
 */
final class PreferenceSetting {

    private static final String SETTING_NAME = "didi_speech_setting";

    private PreferenceSetting() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
