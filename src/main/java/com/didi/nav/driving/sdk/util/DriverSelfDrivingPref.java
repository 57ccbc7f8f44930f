/*
 * Stores self-driving settings in one private SharedPreferences file, shared through a lazily
 * created singleton. Keys fall into three groups. City and traffic keys are plain. Voice-assist
 * keys are prefixed with keyPrefix. Hot-activity keys are prefixed with the current user id, which
 * is fetched from SelfDrivingProvider on every call. Setters write through the shared editor and
 * apply at once. After release, this object's getters return defaults and its setters do nothing,
 * and getInstance builds a new object.
 */
package com.didi.nav.driving.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;

/**
 * 自驾导航保存配置信息
 */
public class DriverSelfDrivingPref {
    /**
     * Name of the preferences file; changing it leaves values already saved under the old name
     * unread.
     */
    public static final String PREF_NAME = "map_setting_selfdriving";
    public static final String KEY_CURRENT_CITY_ID = "CURRENT_CITY_ID";
    public static final String KEY_CURRENT_CITY_NAME = "CURRENT_CITY_NAME";

    //定位信息
    public static final String KEY_LAST_LATITUDE = "LAST_LATITUDE";
    public static final String KEY_LAST_LONGITUDE = "LAST_LONGITUDE";


    //语音助手相关的配置信息
    public static final String KEY_IS_USED_VOICEASSIST = "_IS_USED_VOICEASSIST";
    /**
     * Like KEY_IS_USED_VOICEASSIST above, this key is always used after keyPrefix: prefix "u1"
     * gives "u1_SHOWED_VOICEASSIST_GUIDE_TIMES".
     */
    public static final String KEY_SHOWED_VOICEASSIST_GUIDE_TIMES = "_SHOWED_VOICEASSIST_GUIDE_TIMES";
    public static final String KEY_LAST_SHOW_VOICEASSIST_GUIDE_TIME = "_LAST_SHOW_VOICEASSIST_GUIDE_TIME";
    public static final String KEY_LAST_SHOW_VOICEASSIST_TIPS_TIME = "_LAST_SHOW_VOICEASSIST_TIPS_TIME";

    //是否开启实时路况信息
    public static final String KEY_OPEN_TRAFFIC_ROAD = "OPEN_TRAFFIC_ROAD";
    /**
     * Both are nulled by release, and every accessor checks them, so calls on a released object
     * fall back to defaults or do nothing.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Shared instance; release sets it back to null, so the next getInstance call creates a new
     * object.
     */
    public static DriverSelfDrivingPref instance;

    /**
     * Null until setKeyPrefix runs. Java concatenation then turns it into the text "null", so
     * voice-assist values used before then are stored under keys such as
     * "null_IS_USED_VOICEASSIST".
     */
    public String keyPrefix;

    public DriverSelfDrivingPref(Context context) {
        // Going through the application context means the singleton keeps no reference to the
        // caller's activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is created here and reused for every write, so any puts still pending are
        // applied together on the next commit.
        editor = preferences.edit();
    }

    /**
     * Double-checked creation under the class lock; only the first caller's context is used.
     */
    public static DriverSelfDrivingPref getInstance(Context context) {
        if (null == instance) {
            synchronized (DriverSelfDrivingPref.class) {
                if (null == instance) {
                    instance = new DriverSelfDrivingPref(context);
                }
            }
        }
        return instance;
    }

    /**
     * apply updates memory at once and writes to disk in the background, so write failures never
     * reach the caller.
     */
    public final void commit() {
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Returns "" when nothing is saved or after release.
     */
    public String getCurrentCityId() {
        String res = "";
        if (preferences != null) {
            res = preferences.getString(KEY_CURRENT_CITY_ID, "");
        }
        return res;
    }

    public String getCurrentCityName() {
        String res = "";
        if (preferences != null) {
            res = preferences.getString(KEY_CURRENT_CITY_NAME, "");
        }
        return res;
    }

    /**
     * Reads under keyPrefix, so changing the prefix switches which user's voice-assist flag is
     * seen.
     */
    public boolean isUsedVoiceAssist() {
        boolean res = false;
        if (preferences != null) {
            res = preferences.getBoolean(keyPrefix + KEY_IS_USED_VOICEASSIST, false);
        }
        return res;
    }

    public long getLastShowVoiceAssistGuideTime() {
        long res = 0;
        if (preferences != null) {
            res = preferences.getLong(keyPrefix + KEY_LAST_SHOW_VOICEASSIST_GUIDE_TIME, 0);
        }
        return res;
    }

    public long getLastShowVoiceAssistTipsTime() {
        long res = 0;
        if (preferences != null) {
            res = preferences.getLong(keyPrefix + KEY_LAST_SHOW_VOICEASSIST_TIPS_TIME, 0);
        }
        return res;
    }

    /**
     * Hot-activity key suffixes; each is stored after the current user id.
     */
    public static final String KEY_HOT_ACTIVITY_LAST_JOIN = "old_self_driving_hotactivity_last_join";
    public static final String KEY_HOT_ACTIVITY_LAST_SHOW = "old_self_driving_hotactivity_last_show";
    public static final String KEY_HOT_ACTIVITY_SHOW_TIMES = "old_self_driving_hotactivity_show_times";


    /**
     * 获取最后一次参与活动的时间，如果没有则返回0
     *
     * @return 最后一次活动时间
     */
    public long getHotActivityLastJoin() {
        // The key is the user id followed by the suffix, so each user keeps separate hot-activity
        // data. For example, user "42" reads "42old_self_driving_hotactivity_last_join".
        long res = 0;
        if (preferences != null) {
            res = preferences.getLong(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_LAST_JOIN, 0);
        }
        return res;
    }

    /**
     * 获取最后一次显示的活动入口时间
     *
     * @return 最后一次显示的活动入口时间
     */
    public long getHotActivityLastShow() {
        long res = 0;
        if (preferences != null) {
            res = preferences.getLong(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_LAST_SHOW, 0);
        }
        return res;
    }

    /**
     * 获取已显示的活动入口的次数
     *
     * @return 显示的次数
     */
    public int getHotActivityShowTimes() {
        int res = 0;
        if (preferences != null) {
            res = preferences.getInt(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_SHOW_TIMES, 0);
        }
        return res;
    }

    /**
     * 是否开启实时路况
     *
     * @return true 开启；false 不开启
     */
    public boolean isOpenTrafficRoad() {
        // Live traffic defaults to on, both when nothing is saved and after release.
        boolean res = true;
        if (preferences != null) {
            res = preferences.getBoolean(KEY_OPEN_TRAFFIC_ROAD, true);
        }
        return res;
    }

    public int getShowedVoiceAssistGuideTimes() {
        int res = 0;
        if (preferences != null) {
            res = preferences.getInt(keyPrefix + KEY_SHOWED_VOICEASSIST_GUIDE_TIMES, 0);
        }
        return res;
    }

    /**
     * Applies pending edits before dropping the references, so nothing already put is lost;
     * callers still holding this object then get only defaults.
     */
    public void release() {
        commit();
        editor = null;
        preferences = null;
        instance = null;
    }

    /**
     * Each setter puts and applies immediately; on a released object it does nothing.
     */
    public void setCurrentCityId(String id) {
        if (editor != null) {
            editor.putString(KEY_CURRENT_CITY_ID, id);
            commit();
        }
    }

    public void setCurrentCityName(String name) {
        if (editor != null) {
            editor.putString(KEY_CURRENT_CITY_NAME, name);
            commit();
        }
    }


    public void setUsedVoiceAssist(boolean isUsed) {
        if (editor != null) {
            editor.putBoolean(keyPrefix + KEY_IS_USED_VOICEASSIST, isUsed);
            commit();
        }
    }

    public void setLastShowVoiceAssistGuideTime(long time) {
        if (editor != null) {
            editor.putLong(keyPrefix + KEY_LAST_SHOW_VOICEASSIST_GUIDE_TIME, time);
            commit();
        }
    }

    public void setLastShowVoiceAssistTipsTime(long time) {
        if (editor != null) {
            editor.putLong(keyPrefix + KEY_LAST_SHOW_VOICEASSIST_TIPS_TIME, time);
            commit();
        }
    }

    /**
     * 记录参与时间
     *
     * @param time 参与时间
     */
    public void setHotActivityLastJoin(long time) {
        if (editor != null) {
            // Uses the same user-id prefix as getHotActivityLastJoin, so after a user change,
            // writes land under the new user's key.
            editor.putLong(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_LAST_JOIN, time);
            commit();
        }
    }

    /**
     * 记录活动入口显示时间
     *
     * @param time 活动入口显示时间
     */
    public void setHotActivityLastShow(long time) {
        if (editor != null) {
            editor.putLong(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_LAST_SHOW, time);
            commit();
        }
    }

    /**
     * 记录活动入口显示次数
     *
     * @param showTimes 活动入口显示次数
     */
    public void setHotActivityShowTimes(int showTimes) {
        if (editor != null) {
            editor.putInt(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId() + KEY_HOT_ACTIVITY_SHOW_TIMES, showTimes);
            commit();
        }
    }

    /**
     * 设置是否开启实时路况
     *
     * @param b true 开启
     */
    public void setOpenTrafficRoad(boolean b) {
        if (editor != null) {
            editor.putBoolean(KEY_OPEN_TRAFFIC_ROAD, b);
            commit();
        }
    }


    public void setShowedVoiceAssistGuideTimes(int times) {
        if (editor != null) {
            editor.putInt(keyPrefix + KEY_SHOWED_VOICEASSIST_GUIDE_TIMES, times);
            commit();
        }
    }

    /**
     * Changing the prefix switches which stored voice-assist values are visible; nothing is copied
     * over from the old prefix.
     */
    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }
}
