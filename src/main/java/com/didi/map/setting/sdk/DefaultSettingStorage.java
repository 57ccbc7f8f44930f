/*
 * Keeps one driver's map settings in a memory copy (mapSettingData) that is loaded lazily from the
 * preferences store and written back to preferences and to a SettingModel when a value changes.
 * Most getters first call initMapSettingData(). That call refreshes driverInfo when it is absent
 * or default, then loads mapSettingData once. If nothing can be loaded, the getter returns a fixed
 * fallback value. Each save method changes one field of the memory copy and calls save(), which
 * writes locally before pushing to the server. The show/window flags are kept only in memory and
 * are never persisted.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * 存储层抽象, 需要被具体的业务存储层集成,重写其中的抽象方法
 * 数据存储按Android正常逻辑, 分三层
 * MapSettingData
 * preferences
 * server
 * 存取优先级为 内存 > SP存储 > 远程数据
 */
public abstract class DefaultSettingStorage implements ISettingStorage {

    private static final String TAG = "DefaultSettingStorage";

    //内存缓存层
    protected MapSettingData mapSettingData;
    /**
     * Local store for settings and order values. This class never assigns it, so a subclass must
     * set it: while it is null, local loads return null, reads fall back to defaults and order
     * values read as "" or false.
     */
    protected MapSettingPreferences preferences;
    /**
     * Supplies the driver id that keys the local record and the business id that
     * getOpenNavigationStatus branches on. It is replaced from DriverInfoProvider whenever it is
     * null or reports isDefaultInfo().
     */
    protected MapSettingDriverInfo driverInfo;
    /**
     * Server fetch and push are skipped while this, preferences or driverInfo is null; it is not
     * assigned in this class.
     */
    protected SettingModel settingModel;
    //扩展信息抽象 动态接口 是否显示导航选择
    protected boolean showNavVendor = true;
    //是否显示开启导航
    protected boolean showOpenNav = true;
    // 是否显示语音助手
    protected boolean showVoiceAssistant = true;
    // 是否显示语音包
    protected boolean isSupportVoicePack = false;
    // 记录位置 默认关闭
    protected boolean showRecordLocation = false;
    /**
     * Read by getNavWindowShow and written by setWindowShow; memory only, so it resets with each
     * new instance.
     */
    protected boolean isNavwindowShow = false;
    /**
     * Passed to DriverInfoProvider.getDriverInfo when driverInfo has to be rebuilt.
     */
    protected Context mContext;

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public void setShowNavVendor(final boolean showNavVendor) {
        this.showNavVendor = showNavVendor;
    }

    /**
     * 扩展信息抽象 动态接口 是否显示开启导航
     *
     * @return
     */
    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public void setShowOpenNav(boolean showOpenNav) {
        this.showOpenNav = showOpenNav;
    }

    @Override
    public boolean isShowVoiceAssistant() {
        return showVoiceAssistant;
    }

    @Override
    public void setShowVoiceAssistant(boolean showVoiceAssistant) {
        this.showVoiceAssistant = showVoiceAssistant;
    }

    @Override
    public boolean isSupportVoicePack() {
        return isSupportVoicePack;
    }

    @Override
    public void setSupportVoicePack(boolean supportVoicePack) {
        isSupportVoicePack = supportVoicePack;
    }

    @Override
    public boolean isShowRecordLocation() {
        return showRecordLocation;
    }

    @Override
    public void setShowRecordLocation(boolean showRecordLocation) {
        this.showRecordLocation = showRecordLocation;
    }

    @Override
    public boolean getTrafficBreviary() {
        initMapSettingData();
        if (mapSettingData == null) {
            return true;
        } else {
            return mapSettingData.lightColumn;
        }
    }

    @Override
    public int getScreenOrientation() {
        // Orientation comes from settings only while getLandscapeApollo() is true; otherwise 2 is
        // returned without loading anything, and with the switch on but no data the result is 1.
        if (MapSettingApollo.getLandscapeApollo()) {
            initMapSettingData();
            if (mapSettingData == null) {
                return 1;
            } else {
                return mapSettingData.screenOrientation;
            }
        } else {
            return 2;
        }
    }

    @Override
    public boolean getExploreWay() {
        initMapSettingData();
        if (mapSettingData == null) {
            return false;
        } else {
            return mapSettingData.exploreWay;
        }
    }

    @Override
    public int getNavigationDirection() {
        initMapSettingData();
        if (mapSettingData == null) {
            return 1;
        } else {
            return mapSettingData.viewModel;
        }
    }

    @Override
    public String getNavSelectedPath() {
        initMapSettingData();
        if (mapSettingData == null) {
            return "";
        } else {
            return mapSettingData.naviType;
        }
    }

    @Override
    public String getNavSelectedPath(String driverId) {
        // The driverId is used only when nothing is cached yet; an already loaded copy, even one
        // for another driver, is returned unchanged, and driverInfo is not refreshed on this path.
        initMapSettingData(driverId);
        if (mapSettingData == null) {
            return "";
        } else {
            return mapSettingData.naviType;
        }
    }

    public void initMapSettingData() {
        // getDriverInfo always builds a new object, so a null or default driverInfo is always
        // replaced here.
        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingDriverInfo defaultDriverInfo = DriverInfoProvider.getDriverInfo(mContext);
            if (defaultDriverInfo != null) {
                driverInfo = defaultDriverInfo;
                MapSettingLog.log2sd(TAG, "initMapSettingData return drivinginfo for spi");
            }
        }
        // Loads only once; later calls keep the cached copy until clearAllSettings swaps it for
        // defaults.
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal();
        }
    }

    public void initMapSettingData(String driverId) {
        // Unlike the no-argument overload, this skips the driverInfo refresh and loads by the
        // given id directly.
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal(driverId);
        }
    }

    @Override
    public boolean getRecordLocation() {
        initMapSettingData();
        if (mapSettingData == null) {
            return true;
        } else {
            return mapSettingData.recordLocation;
        }
    }

    @Override
    public int getPathPreference() {
        initMapSettingData();
        if (mapSettingData == null) {
            return 0;
        } else {
            return mapSettingData.pathPreference;
        }
    }

    @Override
    public boolean getRouteTrafficStatus() {
        initMapSettingData();
        if (mapSettingData == null) {
            return true;
        } else {
            return mapSettingData.traffic;
        }
    }

    @Override
    public boolean getIsPlayTtsWhenCall() {
        initMapSettingData();
        if (mapSettingData == null) {
            return false;
        } else {
            return mapSettingData.isPlayTtsWhenCall;
        }
    }

    @Override
    public int getMapNightModeStatus() {
        initMapSettingData();
        if (mapSettingData == null) {
            return 1;
        } else {
            return mapSettingData.nightMode;
        }
    }

    @Override
    public boolean getIsAllowMjonav() {
        // Returns the stored mjoNavi only when the Apollo check passes; otherwise false, without
        // loading data.
        if (MapSettingApollo.getAllowMjoApollo()) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.mjoNavi;
            }
        }
        return false;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        // Voice assist is read from settings only when Apollo.o(...).a() returns true for this
        // key; otherwise false.
        if (Apollo.o("map_navi_hmi_didi_assistant_feature").a()) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.voiceAssist;
            }
        }
        return false;
    }

    @Override
    public void setNavPathOrderId(String orderId) {
        // Order-related values bypass mapSettingData and go straight to preferences, so they are
        // never pushed to the server.
        if (preferences != null) {
            preferences.setNavPathOrderId(orderId);
        }
    }
    @Override
    public int getAudioFocusStyle() {
        initMapSettingData();
        if (mapSettingData == null) {
            return 0;
        } else {
            return mapSettingData.audioFocusStyle;
        }
    }

    @Override
    public String getNavPathOrderId() {
        if (preferences != null) {
            return preferences.getNavPathOrderId();
        }
        return "";
    }

    @Override
    public void setNavAutoMock(boolean isAutoMock) {
        if (preferences != null) {
            preferences.setAutoMock(isAutoMock);
        }
    }

    @Override
    public boolean getNavAutoMock() {
        if (preferences != null) {
            return preferences.getAutoMock();
        }
        return false;
    }

    @Override
    public void setNavPathForOrder(String path) {
        if (preferences != null) {
            preferences.setNavPathForOrder(path);
        }
    }

    @Override
    public String getNavPathForOrder() {
        if (preferences != null) {
            return preferences.getNavPathForOrder();
        }
        return "";
    }

    @Override
    public void clearNavPathForOrder() {
        if (preferences != null) {
            preferences.clearNavPathForOrder();
        }
    }

    @Override
    public boolean clearAllSettings() {

        if (preferences != null) {
            // On success, the memory copy is replaced with defaults so later reads don't return
            // the cleared values. The defaults are neither saved nor pushed to the server here.
            boolean ret = preferences.clearAllSettings();
            if (ret) {
                MapSettingData newData = getDefaultMapSettingData();
                mapSettingData = newData;
            } else {
                MapSettingLog.log2sd(TAG, "preferences clear failed ");
            }
            return ret;
        }
        return false;
    }

    @Override
    public MapSettingData getDefaultMapSettingData() {
        // Falls back to a bare MapSettingData when no preferences are set, so this never returns
        // null.
        if (preferences != null) {
            return preferences.getDefaultMapSettingData();
        }
        return new MapSettingData();
    }

    @Override
    public boolean getNavVoice() {
        initMapSettingData();
        if (mapSettingData == null) {
            return true;
        } else {
            return mapSettingData.broadCast;
        }
    }

    @Override
    public boolean getOpenNavigationStatus() {
        initMapSettingData();
        // Without driverInfo the result is false. Business id 101 reads autoNav, and any other id,
        // for example 30023, reads tripAutoNav.
        if (mapSettingData == null || driverInfo == null) {
            return false;
        } else {
            if (driverInfo.getBusinessID() == 101) {
                return mapSettingData.autoNav;
            } else {
                return mapSettingData.tripAutoNav;
            }
        }
    }

    @Override
    public boolean getGuideLineStatus() {

        initMapSettingData();

        if (mapSettingData != null) {
            MapSettingLog.log2sd(TAG, "getGuideLineStatus return default =" + mapSettingData.dstGuideLine);
            return mapSettingData.dstGuideLine;
        } else {
            MapSettingLog.log2sd(TAG, "getGuideLineStatus return default");
            return false;
        }
    }

    @Override
    public boolean getNavWindowShow() {
        return isNavwindowShow;
    }

    @Override
    public void setWindowShow(boolean isWindowShow) {
        isNavwindowShow = isWindowShow;
    }

    public int getBusinessID() {
        if (driverInfo != null) {
            return driverInfo.getBusinessID();
        }
        // With no driver info this reports 101, the id that getOpenNavigationStatus maps to
        // autoNav.
        return 101;
    }

    public String getDriverID() {
        if (driverInfo != null) {
            return driverInfo.getDriverID();
        }
        return "";
    }

    @Override
    public MapSettingDriverInfo getDriverInfo() {
        return driverInfo;
    }

    @Override
    public boolean savePlayTtsWhenCall(boolean isPlayTtsWhenCall) {
        initMapSettingData();
        if (mapSettingData != null) {
            // Writes only when the value changes, but still returns true when it is unchanged;
            // false means no data could be loaded, for example because preferences is null.
            if (mapSettingData.isPlayTtsWhenCall != isPlayTtsWhenCall) {
                mapSettingData.isPlayTtsWhenCall = isPlayTtsWhenCall;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveRouteTrafficStatus(boolean traffic) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.traffic != traffic) {
                mapSettingData.traffic = traffic;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean saveScreenOrientation(int screenOrientation) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.screenOrientation != screenOrientation) {
                mapSettingData.screenOrientation = screenOrientation;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean saveAudioFocusStyle(int audioFocusStyle) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.audioFocusStyle != audioFocusStyle) {
                mapSettingData.audioFocusStyle = audioFocusStyle;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean saveMapNightModeStatus(int nightMode) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.nightMode != nightMode) {
                mapSettingData.nightMode = nightMode;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean savePathPrference(int pathPrference) {
        initMapSettingData();
        if (mapSettingData != null) {
            // Unlike the other save methods, this stores and pushes even when the value is
            // unchanged.
            mapSettingData.pathPreference = pathPrference;
            save(mapSettingData);
            return true;
        }
        return false;
    }

    @Override
    public boolean saveExploreWay(boolean exploreWay) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.exploreWay != exploreWay) {
                mapSettingData.exploreWay = exploreWay;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveNavigationDirection(int viewModel) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.viewModel != viewModel) {
                mapSettingData.viewModel = viewModel;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    /**
     * 保存到本地并同步到服务端
     *
     * @param mapSettingData
     */
    public void save(MapSettingData mapSettingData) {
        // Local storage is written first, so the isUploadSuccess=false mark is stored before the
        // server push starts.
        updateMapSettingDataToLocal(mapSettingData);
        updateMapSettingDataToServer(mapSettingData);
    }

    @Override
    public boolean saveNavVoice(boolean openNavVoice) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.broadCast != openNavVoice) {
                mapSettingData.broadCast = openNavVoice;
                save(mapSettingData);
            }
            return true;
        }

        return false;
    }

    @Override
    public void getMapSettingDataFromServer() {
        // Fetches with no listener; the overload below passes null through to requestSettingData.
        getMapSettingDataFromServer(null);
    }

    @Override
    public void getMapSettingDataFromServer(final SettingModel.SettingDataUpdateListener listener) {
        initMapSettingData();
        // The fetch runs only when all three collaborators exist; otherwise it returns silently
        // and the listener is never called.
        if (settingModel != null && preferences != null && driverInfo != null) {
            MapSettingLog.log2sd(TAG, "getMapSettingDataFromServer");
            settingModel.requestSettingData(preferences, driverInfo, listener);
        }
    }

    @Override
    public MapSettingData getMapSettingDataFromLocal() {
        // Without driverInfo there is no id to key the lookup, so null is returned and getters use
        // their fallbacks.
        if (driverInfo != null) {
            return getMapSettingDataFromLocal(driverInfo.getDriverID());
        } else {
            return null;
        }
    }

    //以sp做默认缓存数据
    public MapSettingData getMapSettingDataFromLocal(String driverId) {
        if (preferences != null) {
            MapSettingData mapSettingData = preferences.getSettingData(driverId);
            // A driver with no stored record gets the preference defaults rather than null.
            if (mapSettingData == null) {
                return preferences.getDefaultMapSettingData();
            } else {
                return mapSettingData;
            }
        } else {
            return null;
        }
    }

    @Override
    public MapSettingData getMapSettingDataFromMemory() {
        initMapSettingData();
        return mapSettingData;
    }

    @Override
    public void updateMapSettingDataToServer(MapSettingData mapSettingData) {
        if (settingModel != null && preferences != null && driverInfo != null) {
            // Sends the memory copy through settingModel together with the preferences and driver
            // info.
            settingModel.pushSettingData(preferences, driverInfo, this.mapSettingData);
        }
    }

    @Override
    public void updateMapSettingDataToMemory(MapSettingData mapSettingData) {
        // Merges into the existing memory copy, so mapSettingData must already be loaded or this
        // throws NullPointerException.
        this.mapSettingData.updateData(mapSettingData);
    }

    @Override
    public void updateMapSettingDataToLocal(MapSettingData mapSettingData) {
        if (preferences != null && driverInfo != null) {
            // Marks the record as not yet uploaded in memory and in preferences until something
            // sets the flag again.
            this.mapSettingData.isUploadSuccess = false;
            updateMapSettingDataToMemory(this.mapSettingData);
            // Stored under the current driver id, the same key that getMapSettingDataFromLocal
            // reads.
            preferences.updateStringData(driverInfo.getDriverID(), this.mapSettingData);
        }
    }
}
