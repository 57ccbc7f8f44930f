/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Writes use apply, so
 * they land in memory at once and reach disk in the background. Besides plain strings, it stores a
 * logo under the fixed key dcep_logo, which reads back as an empty string when unset. removeKey
 * also clears list-shaped entries kept under the same base key.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DcepPreferencesUtil {
    public static final String PREFERENCES_NAME = "dcep_preferences";
    public SharedPreferences preferences;
    public static DcepPreferencesUtil instance;

    public DcepPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized DcepPreferencesUtil getInstance(Context context) {
        if (instance == null)
            instance = new DcepPreferencesUtil(context);
        return instance;
    }

    /**
     * 将 String 类型的 key-value 保存到 SharedPreference
     * @param key  键值
     * @param value  值
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 移除键值对
     * @param key  键值
     */
    public void removeKey(String key) {
        SharedPreferences sp = this.preferences;

        SharedPreferences.Editor sp_editor = sp.edit();
        String flag = key + "#LENGTH";
        if (sp.contains(flag)) {
            // A list is kept as key#LENGTH holding the count plus key[0] to key[n-1]. With key
            // cards and a count of 2, this removes cards#LENGTH, cards[0] and cards[1], then cards
            // itself below.
            int listNum = sp.getInt(key + "#LENGTH", -1);// key有多少个值为了再后面再将这些值全移除
            if (listNum >= 0) {
                sp_editor.remove(key + "#LENGTH");
                for (int i = 0; i < listNum; i++) {
                    sp_editor.remove(key + "[" + i + "]");
                }
            }
        }

        sp_editor.remove(key);// 移除该key
        sp_editor.apply();
    }

    /**
     *
     * @param key  键值
     * @param defaultValue 默认值
     * @return 对应 String 类型的 key-value 值
     */
    public  String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setLogo(String logo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dcep_logo", logo);
        editor.apply();
    }

    public String getLogo() {
        return preferences.getString("dcep_logo", "");
    }

}
