/*
 * Static helpers that store and read two strings, a token and a last-report time, in one private
 * SharedPreferences file. Each call opens that file by name through the given Context, so the
 * class itself holds no state. Writes use apply(), which updates memory at once and disk later, so
 * a read right after a write in the same process already sees the new value.
 */
package com.didi.dr.aiot_authentication.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtils {
    private static final String SHARED_PREFERENCE_NAME = "algo_speech_detect";
    private static final String SPEECH_TOKEN_KEY = "speech_token_key";

    private static final String SPEECH_REPORT_KEY = "last_report_key";

    public static void setSpeechToken(Context context, String token) {
        SharedPreferences sharePref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = sharePref.edit();
        shareEditor.putString(SPEECH_TOKEN_KEY, token);
        shareEditor.apply();
    }

    public static String getSpeechToken(Context context) {
        SharedPreferences sharePref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no token has been stored yet.
        return sharePref.getString(SPEECH_TOKEN_KEY, "");
    }

    /**
     * The time is kept as a String, so callers format it on write and parse it on read.
     */
    public static void setLastReportTime(Context context, String token) {
        SharedPreferences sharePref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = sharePref.edit();
        shareEditor.putString(SPEECH_REPORT_KEY, token);
        shareEditor.apply();
    }

    public static String getLastReportTime(Context context) {
        SharedPreferences sharePref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no report time has been stored yet.
        return sharePref.getString(SPEECH_REPORT_KEY, "");
    }
}
