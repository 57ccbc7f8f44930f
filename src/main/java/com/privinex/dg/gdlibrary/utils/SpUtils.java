/*
 * Stores and reads four strings in SharedPreferences: phone, default path, H5 channel and city.
 * Each value lives in its own private preferences file whose name equals its key, so a setter and
 * its getter must use the same string for both. Writes go through apply, which updates the
 * in-memory copy at once and writes to disk in the background without reporting failure. Getters
 * fall back to a default when nothing has been stored.
 */
package com.privinex.dg.gdlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtils {
    /**
     * 存储联系方式
     *
     * @param context
     * @param phone
     */
    public static void setPhone(Context context, String phone) {
        SharedPreferences pref = context.getSharedPreferences("KEY_PHONE",
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("KEY_PHONE", phone);
        // Because apply updates memory first, a getPhone right after this call already sees the
        // new value.
        editor.apply();
    }

    /**
     * 设置本地默认路径
     * @param context
     * @param filePath
     */
    public static void setDefaultPath(Context context, String filePath) {
        SharedPreferences pref = context.getSharedPreferences("defaultPath",
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("defaultPath", filePath);
        editor.apply();
    }

    /**
     * 设置当前使用SDK的h5渠道
     * @param context
     * @param channel
     */
    public static void setChannelH5(Context context, String channel) {
        SharedPreferences pref = context.getSharedPreferences("gd_channel_h5",
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("gd_channel_h5", channel);
        editor.apply();
    }
    /**
     * 设置当前使用SDK的城市信息
     * @param context
     * @param city
     */
    public static void setCity(Context context, String city) {
        SharedPreferences pref = context.getSharedPreferences("gd_city",
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("gd_city", city);
        editor.apply();

    }

    public static String getPhone(Context context) {
        SharedPreferences pref = context.getSharedPreferences("KEY_PHONE",
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no phone has been saved.
        return pref.getString("KEY_PHONE", "");
    }
    public static String getChannelH5(Context context) {
        SharedPreferences pref = context.getSharedPreferences("gd_channel_h5",
                Context.MODE_PRIVATE);
        // Returns "301" when no channel has been saved.
        return pref.getString("gd_channel_h5", "301");
    }
    public static String getCity(Context context) {
        SharedPreferences pref = context.getSharedPreferences("gd_city",
                Context.MODE_PRIVATE);
        // Falls back to 广州市 when no city has been stored.
        return pref.getString("gd_city", "广州市");
    }

    public static String getDefaultPath(Context context) {
        SharedPreferences pref = context.getSharedPreferences("defaultPath",
                Context.MODE_PRIVATE);
        // Returns an empty string when no default path has been saved.
        return pref.getString("defaultPath", "");
    }

}
