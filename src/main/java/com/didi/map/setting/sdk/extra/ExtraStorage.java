/*
 * Per-business-type settings storage that extends the default storage, ties its preferences and
 * setting model to one bizType, and adds entry points for driver info and the settings pages. The
 * constructor must run first, because the TTS getters and setters read the inherited preferences
 * field it fills and fall back to 0 or false when that field is null. The string overload of
 * setDriverInfo merges the values into the current driver info, or into a new one, and then
 * reloads setting data. The ID-scoped TTS methods key their value by the driver ID.
 */
package com.didi.map.setting.sdk.extra;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.DefaultSettingStorage;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.MapSettingSelectedActivity;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.model.SettingModel;

public class ExtraStorage extends DefaultSettingStorage implements ISettingStorage {
    private static final String TAG = "ExtraStorage";

    /**
     * Equality and hash use only bizType, so two keys with different storageType but the same
     * bizType count as one entry in a hash map or set.
     */
    public static class StorageKey {
        public int storageType;
        public int bizType;

        @Override
        public boolean equals(@Nullable Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof StorageKey) {
                StorageKey _key = (StorageKey) o;

                return _key.bizType == bizType;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return bizType;
        }
    }

    private int bizType;

    /**
     * Only the application context is kept, so an Activity passed in is not held; the preferences
     * and the setting model are both built for this bizType.
     */
    public ExtraStorage(Context context, int bizType) {
        this.mContext = context.getApplicationContext();
        this.bizType = bizType;

        preferences = new MapSettingPreferences(mContext, bizType);
        settingModel = new SettingModel(mContext, bizType, true);
    }

    @Override
    public int getNavTTSBroadcastType() {
        if (preferences != null) {
            return preferences.getTTSBroadcastType();
        }
        return 0;
    }

    /**
     * Reads the same preference but stored per driver, keyed by getDriverID(), so the result can
     * change once driver info is set.
     */
    @Override
    public int getNavTTSBroadcastTypeWithId() {
        if (preferences != null) {
            return preferences.getTTSBroadcastTypeWithId(getDriverID());
        }
        return 0;
    }

    /**
     * Replaces the inherited driver info outright, whereas the string overload below edits the
     * existing object when there is one.
     */
    public void setDriverInfo(MapSettingDriverInfo info) {
        driverInfo = info;
    }

    @Override
    public boolean setNavTTSBroadcastType(int type) {
        if (preferences != null) {
            return preferences.setTTSBroadcastType(type);
        }
        return false;
    }

    @Override
    public boolean setNavTTSBroadcastTypeWithId(int type) {
        if (preferences != null) {
            return preferences.setTTSBroadcastTypeWithId(type, getDriverID());
        }
        return false;
    }

    /**
     * context must be a FragmentActivity or the cast throws ClassCastException; both pages open
     * with this storage's bizType, not the driver info's.
     */
    @Override
    public void startMapSettingActivity(Context context, int type) {
        if (context == null) {
            return;
        }
        // type 1 opens the selection page, anything else the navigation settings page
        if (type != 1) {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home", true, bizType, false);
        } else {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home", true, bizType);
        }
    }

    /**
     * Null did, carpooluid and token become empty strings after a log line, while productId is
     * passed on unchecked. The bizType argument shadows the field and only goes into the driver
     * info, so the field keeps its constructor value.
     */
    @Override
    public void setDriverInfo(String productId, int bizType, String did, String carpooluid, int cityId, String token) {
        String _did = "";
        if (did == null) {
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo phone == null");
        } else {
            _did = did;
        }
        String _carpooluid = "";
        if (carpooluid == null) {
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo token == null");
        } else {
            _carpooluid = carpooluid;
        }
        String _token = "";
        if (token == null) {
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo appVersion == null");
        } else {
            _token = token;
        }

        MapSettingDriverInfo info = getDriverInfo();
        if (info == null) {
            info = new MapSettingDriverInfo();
        }
        info.setDriverInfo(productId, bizType, _did, _carpooluid, cityId, _token);

        setDriverInfo(info);

        // Runs after setDriverInfo so that the reload happens with the new driver info already
        // stored.
        initMapSettingData();
    }
}
