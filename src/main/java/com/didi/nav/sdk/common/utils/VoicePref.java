/*
 * Stores two values per user in a private SharedPreferences file: whether a feature has been used
 * and the last time its guide was shown. Each value sits under the given uid followed by a fixed
 * suffix. One shared instance is built lazily with double-checked locking on the volatile field.
 * The single Editor created in the constructor is reused by both setters, which apply the change
 * asynchronously right after each put.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VoicePref {

    public static volatile VoicePref instance = null;

    public static final String prefsName = "map_setting_voice_assistant";

    public static final String usedKeySuffix = "_IS_USED_VOICEASSIST_INNAV";

    public static final String lastShowTimeKeySuffix = "_LAST_SHOW_VOICEASSIST_GUIDE_TIME_INNAV";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * The application context is used so that the long-lived shared instance does not keep the
     * caller's own context alive.
     */
    public VoicePref(Context ctx) {
        prefs = ctx.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Only the first caller's context builds the instance; the contexts passed on later calls are
     * ignored.
     */
    public static VoicePref getInstance(Context context) {
        if (instance == null) {
            synchronized (VoicePref.class) {
                if (instance == null) {
                    instance = new VoicePref(context);
                }
            }
        }
        return instance;
    }


    public final void applyEdits() {
        if (editor != null) {
            editor.apply();
        }
    }

    public boolean isUsed(String uid) {
        boolean isUsed = false;
        if (prefs != null) {
            // A key that was never written reads as false; for example uid "42" reads the key
            // "42_IS_USED_VOICEASSIST_INNAV".
            isUsed = prefs.getBoolean(uid + usedKeySuffix, false);
        }
        return isUsed;
    }

    public long getLastShowTime(String uid) {
        long ret = 0;
        if (prefs != null) {
            // Returns 0 when no time has been recorded for this uid.
            ret = prefs.getLong(uid + lastShowTimeKeySuffix, 0);
        }
        return ret;
    }

    public void setUsed(String uid, boolean isUsed) {
        if (editor != null) {
            editor.putBoolean(uid + usedKeySuffix, isUsed);
            applyEdits();
        }
    }

    public void setLastShowTime(String uid, long millis) {
        if (editor != null) {
            editor.putLong(uid + lastShowTimeKeySuffix, millis);
            applyEdits();
        }
    }
}
