package com.didi.speechsynthesizer.publicutility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The synthesizer's stored times (milliseconds): when stats were last asked for and last uploaded.
 */
public final class SharePreferencesUtils {

    private static final String PREF_NAME = "didi_tts_stats";
    private static final String KEY_LAST_REQUEST_STAT_TIME = "last_request_stat_time";
    private static final String KEY_LAST_UPLOAD_STAT_TIME = "last_upload_stat_time";

    private SharePreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastRequestStatTime(Context context) {
        return prefs(context).getLong(KEY_LAST_REQUEST_STAT_TIME, 0L);
    }

    public static void setLastRequestStatTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REQUEST_STAT_TIME, time).apply();
    }

    public static long getLastUploadStatTime(Context context) {
        return prefs(context).getLong(KEY_LAST_UPLOAD_STAT_TIME, 0L);
    }

    public static void setLastUploadStatTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_UPLOAD_STAT_TIME, time).apply();
    }
}
