package com.didi.beatles.im.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM SDK's own preferences, one file for the app: the counters the database service keeps
 * across starts to fall back from a database cipher that keeps failing.
 */
public class IMPreference {

    private static final String NAME = "im_preference";
    private static final String KEY_CRASH_COUNT = "crash_count";
    private static final String KEY_SQL_CIPHER_ENABLE_COUNT = "sql_cipher_enable_count";

    private static volatile IMPreference sInstance;

    private final SharedPreferences mPreferences;

    private IMPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static IMPreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IMPreference.class) {
                if (sInstance == null) {
                    sInstance = new IMPreference(context);
                }
            }
        }
        return sInstance;
    }

    /** Starts of the database not yet ended: raised before a start, lowered at its end. */
    public void increaseCrashCount() {
        mPreferences.edit().putInt(KEY_CRASH_COUNT, mPreferences.getInt(KEY_CRASH_COUNT, 0) + 1).apply();
    }

    public void decreaseCrashCount() {
        int count = mPreferences.getInt(KEY_CRASH_COUNT, 0);
        if (count > 0) {
            mPreferences.edit().putInt(KEY_CRASH_COUNT, count - 1).apply();
        }
    }

    /** Starts with the cipher on that did not reach their end. */
    public int getSqlCipherEnableCount() {
        return mPreferences.getInt(KEY_SQL_CIPHER_ENABLE_COUNT, 0);
    }

    public void addSqlCipherEnableCount() {
        setSqlCipherEnableCount(getSqlCipherEnableCount() + 1);
    }

    public void setSqlCipherEnableCount(int count) {
        mPreferences.edit().putInt(KEY_SQL_CIPHER_ENABLE_COUNT, count).apply();
    }

    public void clearSqlCipherCount() {
        mPreferences.edit().remove(KEY_SQL_CIPHER_ENABLE_COUNT).apply();
    }
}
