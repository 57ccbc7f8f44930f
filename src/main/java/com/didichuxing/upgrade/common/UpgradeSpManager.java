/*
 * Singleton wrapper over one private SharedPreferences file, offering typed put and get for int,
 * long and String. The file name comes from SystemUtil.getSecureDeviceKey(), the same value
 * ParamCombiner sends as app_name.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.upgrade.util.SystemUtil;

public class UpgradeSpManager {

    public static final String KEY_SUUID = "key_suuid";
    public static final String KEY_UPDATE_TYPE = "key_update_type";
    public static final String KEY_UPDATE_INTERVAL = "key_update_interval";
    public static final String KEY_LAST_VERSION = "key_last_version";
    public static final String KEY_UPDATE_APK_OLD_PATH = "key_update_apk_old_path";
    public static final String KEY_APP_VERSION = "key_app_version";
    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_VERSION_ID = "key_version_id";

    public static UpgradeSpManager instance;
    public SharedPreferences preferences;

    /**
     * Uses the application context, so the cached instance keeps no reference to an Activity.
     */
    public static UpgradeSpManager getInstance(Context context) {

        if (instance == null) {
            // The null check has no lock, so two threads arriving together can each build an
            // instance. Both would read the same named file.
            instance = new UpgradeSpManager(context.getApplicationContext());
        }
        return instance;
    }

    public UpgradeSpManager(Context context) {
        // The preference file name depends on getSecureDeviceKey() at the moment of construction.
        // A different return value would point to a different file.
        String preferenceName = SystemUtil.getSecureDeviceKey() + "_preferences";
        preferences = context.getApplicationContext().getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE
        );
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        applyEditor(editor);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        applyEditor(editor);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void applyEditor(SharedPreferences.Editor editor) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value. Each put opens and applies its own editor, so
        // separate puts are not grouped together.
        editor.apply();
    }
}
