/*
 * Process-wide singleton that serves as the default settings storage, using the preferences,
 * SettingModel and data fields it inherits from DefaultSettingStorage. It also creates one
 * ExtraStorage per business type, gives it the current driver info and caches it. Most getters
 * reload mapSettingData through initMapSettingData before reading a flag. Preference-backed
 * methods return 0 or false when preferences is null.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ExtraStorage;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashMap;

/**
 * 偏好设置管理类
 */
public class MapSettingManager extends DefaultSettingStorage {
    private static MapSettingManager instance;
    private static final String TAG = "MapSettingManager ";

    private MapSettingManager(Context context) {
        // The application context is kept, so the singleton does not hold a reference to the
        // caller's activity.
        mContext = context.getApplicationContext();
        preferences = new MapSettingPreferences(mContext);
        settingModel = new SettingModel(mContext);
    }

    /**
     * Double-checked locking builds the instance once; the context only matters on the first call
     * and is ignored afterwards.
     */
    public static MapSettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MapSettingManager.class) {
                if (instance == null) {
                    instance = new MapSettingManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * Cache of per-business storages; a new key object is built for every lookup, so cache hits
     * depend on StorageKey's equals and hashCode.
     */
    private HashMap<ExtraStorage.StorageKey, ExtraStorage> mExtraStorageMap = new HashMap<>();

    /**
     * 如果用户没有手动关闭过，则默认开启自动边导模式
     *
     * @return 仅当自动边导模式此前已开启时返回 true
     */
    public boolean forceOpenAutoFullNav() {

        // Does nothing if the user has closed the feature. Otherwise it reloads the data and works
        // on autoNav when isCheap is true, or on tripAutoNav otherwise. It returns true if that
        // flag is already on; if not, it sets the flag and pushes the data to the server, provided
        // preferences and settingModel exist.
        MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav");
        if (getFlagCloseAutoFullNavByUser()) {
            MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed has alreay set by user");
            return false;
        }
        initMapSettingData();
        if (mapSettingData != null) {
            if (isCheap()) {
                if (mapSettingData.autoNav) {
                    MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav success for has alreay set autoNav by user");
                    return true;
                }
                mapSettingData.autoNav = true;
            } else {
                if (mapSettingData.tripAutoNav) {
                    MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav success for has alreay set tripAutoNav by user");
                    return true;
                }
                mapSettingData.tripAutoNav = true;
            }
            if (preferences == null) {
                MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed preferences is null");
                return false;
            }
            if (settingModel != null) {
                updateMapSettingDataToServer(mapSettingData);
            } else {
                MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav  failed settingModel is null");
                return false;
            }
        } else {
            MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed mapSettingData is null");
            return false;
        }
        return false;
    }

    /**
     * 按业务类型获取独立的设置存储，首次获取时创建并缓存
     */
    public ISettingStorage getExtraStorage(int businessId) {
        // In the driver client every business type shares this singleton, and no extra storage is
        // created.
        if (HaiTunMapSettingManager.isDriverClient()) {
            return MapSettingManager.getInstance(mContext);
        }

        ExtraStorage.StorageKey key = new ExtraStorage.StorageKey();
        key.bizType = businessId;
        ExtraStorage extraStorage = mExtraStorageMap.get(key);
        if (extraStorage == null) {
            // On a cache miss the new storage gets the driver info from DriverInfoProvider and is
            // cached before its data is initialised.
            MapSettingLog.log2sd(TAG, "extraStorage is null bizType = " + businessId);

            MapSettingDriverInfo driverInfo = DriverInfoProvider.getDriverInfo(mContext);
            extraStorage = new ExtraStorage(mContext, businessId);
            MapSettingLog.log2sd(TAG, "add DriverInfo " + driverInfo.toString());
            extraStorage.setDriverInfo(driverInfo);
            mExtraStorageMap.put(key, extraStorage);
            extraStorage.initMapSettingData();
        }
        return extraStorage;
    }

    public boolean getFlagCloseAutoFullNavByUser() {
        if (preferences != null) {
            return preferences.getFlagCloseAutoFullNavByUser();
        }
        return false;
    }

    @Override
    public boolean getIsAllowMjonav() {
        boolean result = false;
        // Always false unless MapSettingApollo allows the feature; then it reflects the reloaded
        // mjoNavi value.
        if(MapSettingApollo.getAllowMjoApollo()){
            initMapSettingData();
            if (mapSettingData != null) {
                result = mapSettingData.mjoNavi;
            }
        }
        return result;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        boolean result = false;
        // Always false unless the Apollo check for this feature key passes; then it reflects the
        // reloaded voiceAssist value.
        if (Apollo.o("map_navi_hmi_didi_assistant_feature").a()) {
            initMapSettingData();
            if (mapSettingData != null) {
                result = mapSettingData.voiceAssist;
            }
        }
        return result;
    }

    @Override
    public int getNavTTSBroadcastType() {
        if (preferences != null) {
            return preferences.getTTSBroadcastType();
        }
        return 0;
    }

    public String getNavTTSBroadcastTypeString(int type) {
        // 0, 1 and 2 map to "mute", "brief" and "detailed"; any other value maps to "unknown".
        switch (type) {
            case 0:
                return "mute";
            case 1:
                return "brief";
            case 2:
                return "detailed";
            default:
                return "unknown";
        }
    }

    @Override
    public int getNavTTSBroadcastTypeWithId() {
        if (preferences != null) {
            // Stored per driver, keyed by getDriverID, unlike getNavTTSBroadcastType which reads
            // one shared value.
            return preferences.getTTSBroadcastTypeWithId(getDriverID());
        }
        return 0;
    }

    public boolean isCheap() {
        // Same rule as the dialog fragment's isCheap: driver info must exist and have business ID
        // 101.
        return (getDriverInfo() != null) && (getDriverInfo().getBusinessID() == 101);
    }

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public void save(MapSettingData mMapSettingData) {
        // Writes local storage first, then the server, the same order onDestroy uses in the dialog
        // fragment.
        updateMapSettingDataToLocal(mMapSettingData);
        updateMapSettingDataToServer(mMapSettingData);
    }

    @Override
    public void setDriverInfo(String driverId, int businessId, String phone, String token, int cityId, String appVersion) {
        /*判空处理*/
        if (phone == null) {
            // Null phone, token and appVersion become empty strings before they are stored;
            // driverId is passed through unchanged.
            MapSettingLog.log2sd(TAG, "setDriverInfo phone == null");
            phone = "";
        }
        if (token == null) {
            MapSettingLog.log2sd(TAG, "setDriverInfo token == null");
            token = "";
        }
        if (appVersion == null) {
            MapSettingLog.log2sd(TAG, "setDriverInfo appVersion == null");
            appVersion = "";
        }

        // Driver info is created on first use and updated in place after that; either way the
        // setting data is then reloaded for the new driver.
        if (driverInfo == null) {
            driverInfo = new MapSettingDriverInfo();
            driverInfo.setDriverInfo(driverId,businessId,phone,token,cityId,appVersion);
            MapSettingLog.log2sd(TAG, "driverInfo is null , setDriverInfo " + driverInfo.toString());
        }else{
            driverInfo.setDriverInfo(driverId,businessId,phone,token,cityId,appVersion);
            MapSettingLog.log2sd(TAG, "setDriverInfo " + driverInfo.toString());
        }
        initMapSettingData();
    }

    public void setFlagCloseAutoFullNavByUser() {
        if (preferences != null) {
            preferences.setFlagCloseAutoFullNavByUser();
        }
    }

    @Override
    public boolean setNavTTSBroadcastType(int naviType) {
        if (preferences != null) {
            return preferences.setTTSBroadcastType(naviType);
        }
        return false;
    }

    @Override
    public boolean setNavTTSBroadcastTypeWithId(int naviType) {
        if (preferences != null) {
            return preferences.setTTSBroadcastTypeWithId(naviType, getDriverID());
        }
        return false;
    }

    @Override
    public void setShowNavVendor(boolean show) {
        showNavVendor = show;
    }

    @Override
    public void setShowOpenNav(boolean show) {
        showOpenNav = show;
    }

    @Override
    public void startMapSettingActivity(Context context, int bizType) {
        if (context == null) {
            return;
        }
        // bizType 1 opens the selection screen; any other value opens the navigation settings
        // screen. A non-null context that is not a FragmentActivity fails the cast.
        if (bizType != 1) {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home");
        } else {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home");
        }
    }
}
