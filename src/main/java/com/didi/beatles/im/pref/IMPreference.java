package com.didi.beatles.im.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM SDK's own preferences, one file for the app: the counters the database service keeps
 * across starts to fall back from a database cipher that keeps failing, which users saw the
 * chat page's phone guide, and when the chat page's notification bar was last closed.
 */
public class IMPreference {

    private static final String NAME = "im_preference";
    private static final String KEY_CRASH_COUNT = "crash_count";
    private static final String KEY_SQL_CIPHER_ENABLE_COUNT = "sql_cipher_enable_count";
    private static final String KEY_PHONE_GUIDE_SHOWN = "phone_guide_shown_";
    private static final String KEY_NOTIFY_CLOSE_TIME = "notify_close_time";
    private static final String KEY_ADD_WORD_GUIDE_NUM = "message_list_show_add_word_guide_num";

    private static volatile IMPreference sInstance;

    private final Context mApplication;
    private final SharedPreferences mPreferences;

    private IMPreference(Context application) {
        mApplication = application;
        mPreferences = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The preferences of the context's application (made anew for another application). */
    public static IMPreference getInstance(Context context) {
        Context application = context.getApplicationContext();
        IMPreference instance = sInstance;
        if (instance == null || instance.mApplication != application) {
            synchronized (IMPreference.class) {
                if (sInstance == null || sInstance.mApplication != application) {
                    sInstance = new IMPreference(application);
                }
                instance = sInstance;
            }
        }
        return instance;
    }

    /** The chat page's phone guide was shown to this user, so it is not shown again. */
    public void setPhoneGuideShow(long uid) {
        mPreferences.edit().putBoolean(KEY_PHONE_GUIDE_SHOWN + uid, true).apply();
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

    /** When the user last closed the chat page's bar that asks to turn notifications on (ms, 0: never). */
    public long getNotifyCloseTime() {
        return mPreferences.getLong(KEY_NOTIFY_CLOSE_TIME, 0L);
    }

    public void setNotifyCloseTime(long time) {
        mPreferences.edit().putLong(KEY_NOTIFY_CLOSE_TIME, time).apply();
    }

    /** How many times the tip to add common words was put into a chat. */
    public int getMessageListShowAddWordGuideNum() {
        return mPreferences.getInt(KEY_ADD_WORD_GUIDE_NUM, 0);
    }

    public void addMessageListShowAddWordGuideNum() {
        mPreferences.edit().putInt(KEY_ADD_WORD_GUIDE_NUM, getMessageListShowAddWordGuideNum() + 1).apply();
    }
}
