/*
 * Persists navigation settings and live-view data in one private SharedPreferences file, through a
 * lazily created singleton. Every setter reuses one shared Editor, created on the first write,
 * puts its value and applies at once. Each write is therefore queued to disk asynchronously but
 * visible to getters immediately. Getters read the file directly and return a default when a key
 * is absent. After release the old object must not be used again, and the next getInstance builds
 * a fresh one.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Set;

public class DidiNaviPref {
    public static final String PREF_FILE_NAME = "map_DidiNaviPref";
    public static final String TAG = "DidiNaviPref";
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * volatile so that a thread reading the field outside the lock sees a fully constructed
     * object.
     */
    public static volatile DidiNaviPref instance;

    public DidiNaviPref(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static DidiNaviPref getInstance(Context context) {
        // The context is used only by the call that creates the instance; later calls ignore it.
        if (instance == null) {
            synchronized (DidiNaviPref.class) {
                if (instance == null) {
                    instance = new DidiNaviPref(context);
                }
            }
        }
        return instance;
    }

    public static final String KEY_ORDER_WAIT_SHOW_ZOOMALL_TIP_TIMES = "ORDER_WAIT_SHOW_ZOOMALL_TIP_TIMES";
    public void setOrderWaitShowZoomAllTipTimes(int times) {
        // The Editor is created once and kept; every setter below follows the same create, put and
        // apply steps.
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putInt(KEY_ORDER_WAIT_SHOW_ZOOMALL_TIP_TIMES, times);
        applyEdits();
    }

    public int getOrderWaitShowZoomAllTipTimes() {
        // Returns 0 when no count has been stored.
        return sharedPreferences.getInt(KEY_ORDER_WAIT_SHOW_ZOOMALL_TIP_TIMES, 0);
    }

    public final void applyEdits() {
        // Does nothing before the first setter has created the Editor.
        if (editor != null) {
            editor.apply();
        }
    }


    public static final String KEY_LAST_NAVI_IS_FAST = "LAST_NAVI_IS_FAST";
    public void setLastNaviIsFast(boolean isFast) {
        MR2Log.d(TAG, "setLastNaviIsFast:" + isFast);
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putBoolean(KEY_LAST_NAVI_IS_FAST, isFast);
        applyEdits();
    }

    public boolean getLastNaviIsFast() {
        // Defaults to false until a value is stored.
        return sharedPreferences.getBoolean(KEY_LAST_NAVI_IS_FAST, false);
    }

    /**
     * 释放内存
     */
    public void release() {
        // Flushes pending edits first, then drops the preferences, the editor and the singleton;
        // any later call on this object throws NullPointerException because sharedPreferences is
        // null.
        applyEdits();
        editor = null;
        sharedPreferences = null;
        instance = null;
    }


    //---------------------------------------- 实景相关的存储参数 ----------------------------------------
    public static final String KEY_LIVE_VIEW_PIC_POI_ID = "LIVE_VIEW_PIC_POI_ID";
    public void setLiveViewPicPoiId(String mPicPoiId) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putString(KEY_LIVE_VIEW_PIC_POI_ID, mPicPoiId);
        applyEdits();
    }

    public String getLiveViewPicPoiId() {
        // The string getters return an empty string when the key is absent; SharedPreferences
        // treats putString with null as a removal, so a null set here also reads back as empty.
        return sharedPreferences.getString(KEY_LIVE_VIEW_PIC_POI_ID, "");
    }
    
    public static final String KEY_LIVE_VIEW_REMIND_MSG = "LIVE_VIEW_REMIND_MSG";
    public void setLiveViewRemindMsg(String mRemindMsg) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putString(KEY_LIVE_VIEW_REMIND_MSG, mRemindMsg);
        applyEdits();
    }

    public String getLiveViewRemindMsg() {
        return sharedPreferences.getString(KEY_LIVE_VIEW_REMIND_MSG, "");
    }

    public static final String KEY_LIVE_VIEW_MARKER_DAY_URL = "LIVE_VIEW_MARKER_DAY_URL";
    public void setLiveViewMarkerDayUrl(String mDayDescPic) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putString(KEY_LIVE_VIEW_MARKER_DAY_URL, mDayDescPic);
        applyEdits();
    }

    public String getLiveViewMarkerDayUrl() {
        return sharedPreferences.getString(KEY_LIVE_VIEW_MARKER_DAY_URL, "");
    }

    public static final String KEY_LIVE_VIEW_MARKER_NIGHT_URL = "LIVE_VIEW_MARKER_NIGHT_URL";
    public void setLiveViewMarkerNightUrl(String mNightDescPic) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putString(KEY_LIVE_VIEW_MARKER_NIGHT_URL, mNightDescPic);
        applyEdits();
    }

    public String getLiveViewMarkerNightUrl() {
        return sharedPreferences.getString(KEY_LIVE_VIEW_MARKER_NIGHT_URL, "");
    }

    public static final String KEY_LIVE_VIEW_PHOTOS_URL_DAY = "LIVE_VIEW_PHOTOS_URL_DAY";
    public void setLiveViewPhotosUrlDay(Set<String> mDayPhotoUrls) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        // An empty set removes the key instead of storing an empty set, so getLiveViewPhotosUrlDay
        // then returns null.
        if (CollectionUtil.isEmpty(mDayPhotoUrls)) {
            editor.remove(KEY_LIVE_VIEW_PHOTOS_URL_DAY);
        } else {
            editor.putStringSet(KEY_LIVE_VIEW_PHOTOS_URL_DAY, mDayPhotoUrls);
        }
        applyEdits();
    }

    public Set<String> getLiveViewPhotosUrlDay() {
        // Returns null when nothing is stored; the returned set belongs to SharedPreferences and
        // must not be modified by callers.
        return sharedPreferences.getStringSet(KEY_LIVE_VIEW_PHOTOS_URL_DAY, null);
    }

    public static final String KEY_LIVE_VIEW_PHOTOS_URL_NIGHT = "LIVE_VIEW_PHOTOS_URL_NIGHT";
    public void setLiveViewPhotosUrlNight(Set<String> mNightPhotoUrls) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        if (CollectionUtil.isEmpty(mNightPhotoUrls)) {
            // Same rule as the day set: an empty set removes the key and the getter returns null.
            editor.remove(KEY_LIVE_VIEW_PHOTOS_URL_NIGHT);
        } else {
            editor.putStringSet(KEY_LIVE_VIEW_PHOTOS_URL_NIGHT, mNightPhotoUrls);
        }
        applyEdits();
    }

    public Set<String> getLiveViewPhotosUrlNight() {
        return sharedPreferences.getStringSet(KEY_LIVE_VIEW_PHOTOS_URL_NIGHT, null);
    }
}
