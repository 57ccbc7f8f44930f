/*
 * Stores driver map-navigation settings in one private SharedPreferences file, chosen at
 * construction, through a single shared editor. Each setter writes one key and applies it at once,
 * and each getter returns a fixed default when the key is absent. Server configuration arrives as
 * ConfInfo inside a Response and is mapped to local MapSettingData codes by the private
 * getXByServer helpers. The result is serialized with Java object streams and stored as a Base64
 * string under a caller-chosen key; getSettingData reverses that, and updateConfVersion reads,
 * changes and rewrites it. getDefaultMapSettingData builds the same data type from the individual
 * keys instead.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class MapSettingPreferences {
    /**
     * Base name of the preferences file; the car-level constructor appends a suffix to it, so each
     * level gets a separate file.
     */
    private static final String PJ_NAME = "map_setting_driver_config";
    private final SharedPreferences mPref;
    /**
     * One editor is created per instance and reused by every setter, so edits from different
     * setters go through the same Editor object.
     */
    private final SharedPreferences.Editor mEditor;
    private static final String MAP_NAV_SELECTED = "map_setting_nav_selected";
    private static final String MAP_NIGHT_MODE = "map_setting_night_mode";
    private static final String MAP_NAVIGATION_DIRECTION = "map_setting_navigation_direction";
    private static final String MAP_OPEN_NAV = "map_setting_open_nav";
    private static final String MAP_OPEN_SEND_NAV = "map_setting_open_send_nav";
    private static final String MAP_ROUTE_TRAFFIC_NEW = "map_setting_route_traffic_new";
    private static final String MAP_ROUTE_GUIDE_LINE = "map_setting_route_guide_line";
    private static final String MAP_NAVIGATION_VOICE = "map_setting_navigation_voice";
    private static final String MAP_NAV_MJO_NAVI = "map_setting_mjo_navi";
    private static final String MAP_NAV_VOICEASSIST = "map_setting_voiceAssist";
    private static final String MAP_NAV_EXPLOREWAY = "map_setting_exploreWay";
    /**
     * Holds the same string as MAP_NAV_EXPLOREWAY, so path preference (an int) and explore-way (a
     * boolean) share one stored entry and the last writer decides its type.
     */
    private static final String MAP_NAV_PATHPREFERENCE = "map_setting_exploreWay";
    private static final String MAP_NAV_AUDIO_FOCUS_STYLE = "map_setting_audio_focus_style";
    private static final String MAP_NAV_PLAY_TTS_WHEN_CALL = "map_setting_play_tts_when_call";
    private static final String MAP_NAV_DRIVER_ID = "map_setting_driver_id";
    private static final String MAP_NAV_BUSINESS_ID = "map_setting_business_id";
    private static final String MAP_NAV_AUTO_MOCK = "map_setting_auto_mock";
    private static final String MAP_NAV_DETAIL_PATH = "nav_detail_path";
    private static final String MAP_NAV_DETAIL_PATH_ORDER_ID = "nav_detail_path_id";
    private static final String MAP_NAV_WINDOW_SHOW = "map_setting_window_show";
    private static final String MAP_NAV_LAST_TIME = "last_time";
    private static final String MAP_NAV_FORCE_COUNT = "force_count";
    private static final String MAP_NAV_LAST_FORCE_TIME = "last_force_time";
    public static final String MAP_NAV_SELECTED_NO_REMEMBER = "map_setting_nav_selected_no_remember";
    private static final String MAP_DRIVER_CURRENT_VERSION = "current_version";
    private static final String MAP_DRIVER_LAST_VERSION = "last_version";
    private static final String MAP_DRIVER_LAST_FORCE_VERSION = "last_force_version";
    /**
     * Stored night-mode codes; getNightModeByServer produces these and getMapNightMode falls back
     * to MAP_NIGHT_MODE_AUTO.
     */
    public static final int MAP_NIGHT_MODE_AUTO = 1;
    public static final int MAP_NIGHT_MODE_ALL_DAY = 2;
    public static final int MAP_NIGHT_MODE_ALL_NIGHT = 3;
    /**
     * Stored view-direction codes; getNavigationDirection falls back to FOLLOW.
     */
    public static final int MAP_NAVIGATION_DIRECTION_FOLLOW = 1;
    public static final int MAP_NAVIGATION_DIRECTION_NORTH = 2;
    private static final int LIST_CAPACITY = 5;
    public static final int TYPE_BUSINESS_LOW_CAR = 101;
    public static final int TYPE_BUSINESS_HIGH_CAR = 102;
    private static final String MAP_NAV_SCREEN_ORIENTATION = "map_setting_screen_orientation";
    /**
     * Screen-orientation codes; getScreenOrientation falls back to SENSOR when nothing is stored.
     */
    public static final int MAP_SCREEN_ORIENTATION_SENSOR = 1;
    public static final int MAP_SCREEN_ORIENTATION_PORTRAIT = 2;
    public static final int MAP_SCREEN_ORIENTATION_LANDSCAPE = 3;
    private static final String FLAG_CLOSE_AUTO_FULL_NAV_BY_USER = "flag_CLOSE_auto_full_nav_by_user";
    private static final String MAP_NAV_RECORD_LOCATION = "map_setting_record_location";
    private static final String NAV_TTS_BROADCAST_TYPE = "nav_tts_broadcast_type";
    /**
     * TTS broadcast codes; both TTS getters fall back to 0, which is DETAIL.
     */
    public static final int NAV_TTS_BROADCAST_TYPE_DETAIL = 0;
    public static final int NAV_TTS_BROADCAST_TYPE_BRIEF = 1;
    public static final int NAV_TTS_BROADCAST_TYPE_MUTE = 2;

    public MapSettingPreferences(Context context) {
        // The application context is used so this object does not
        // keep an Activity alive.
        this.mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        this.mEditor = this.mPref.edit();
    }

    /**
     * Opens a preferences file whose name ends with "biz" plus carLevel, so values written here
     * never mix with the default file. For example, carLevel 101 opens
     * "map_setting_driver_configbiz101".
     */
    public MapSettingPreferences(Context context, int carLevel) {
        String name = PJ_NAME;
        name = name + "biz" + carLevel;
        this.mPref = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.mEditor = this.mPref.edit();
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a
     * following getter already sees the new value.
     */
    private void commit() {
        this.mEditor.apply();
    }

    /**
     * Removes every key in this instance's file, including any serialized MapSettingData snapshots
     * stored by updateStringData; returns false only when there is no editor.
     */
    public boolean clearAllSettings() {
        if (this.mEditor != null) {
            this.mEditor.clear();
            this.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the stored path and its order id together, so a later read never pairs one order's id
     * with another order's path.
     */
    public void clearNavPathForOrder() {
        if (this.mEditor != null) {
            this.mEditor.remove("nav_detail_path");
            this.mEditor.remove("nav_detail_path_id");
            this.commit();
        }
    }

    /**
     * Copies a server ConfInfo into a new MapSettingData, converting the three enum fields to
     * local codes and tagging the result with confVersion; returns null for a null ConfInfo.
     */
    public MapSettingData conInfoToSettingData(ConfInfo conInfo, long confVersion) {
        if (conInfo != null) {
            MapSettingData settingData = new MapSettingData();
            // The enum's numeric value is turned into a navigator string, e.g. 1 becomes "local".
            settingData.naviType = this.getNavSelectedByType(conInfo.naviType.getValue());
            settingData.autoNav = conInfo.autoNavi;
            settingData.tripAutoNav = conInfo.tripAutoNavi;
            settingData.nightMode = this.getNightModeByServer(conInfo.nightmode.getValue());
            settingData.viewModel = this.getDirectionByServer(conInfo.viewMode.getValue());
            settingData.traffic = conInfo.traffic;
            settingData.dstGuideLine = conInfo.dstGuideLine;
            settingData.broadCast = conInfo.broadcast;
            settingData.lightColumn = conInfo.lightColumn;
            settingData.mjoNavi = conInfo.mjoNavi;
            settingData.voiceAssist = conInfo.voiceAssist;
            // exploreWay can be absent in the message; absence is stored as false rather than left
            // null.
            if (conInfo.exploreWay != null) {
                settingData.exploreWay = conInfo.exploreWay;
            } else {
                settingData.exploreWay = false;
            }

            settingData.audioFocusStyle = conInfo.musicControl.getValue();
            settingData.isPlayTtsWhenCall = conInfo.voiceByPhone;
            settingData.pathPreference = conInfo.pathPreferences;
            settingData.recordLocation = conInfo.recordLocation;
            settingData.confVersion = confVersion;
            return settingData;
        } else {
            return null;
        }
    }

    /**
     * Maps the server navigator code to a selection string: 1 gives "local", 2 to 5 give
     * package-name strings, and any other code gives the empty string.
     */
    private String getNavSelectedByType(int type) {
        String typeStr = "";
        switch(type) {
            case 1:
                typeStr = "local";
                break;
            case 2:
                typeStr = "com.autonavi.minimap";
                break;
            case 3:
                typeStr = "com.autonavi.xmgd.navigator";
                break;
            case 4:
                typeStr = "com.baidu.BaiduMap";
                break;
            case 5:
                typeStr = "com.baidu.navi";
        }

        return typeStr;
    }

    /**
     * Server 1 becomes 2 (ALL_DAY), server 2 becomes 3 (ALL_NIGHT), and every other value,
     * including 0, becomes 1 (AUTO).
     */
    private int getNightModeByServer(int value) {
        int mode = 1;
        switch(value) {
            case 1:
                mode = 2;
                break;
            case 2:
                mode = 3;
        }

        return mode;
    }

    /**
     * Server 0 becomes 2 (NORTH); server 1 and any unknown value become 1 (FOLLOW).
     */
    private int getDirectionByServer(int value) {
        int mode = 1;
        switch(value) {
            case 0:
                mode = 2;
                break;
            case 1:
                mode = 1;
        }

        return mode;
    }

    /**
     * Assembles settings from the individually stored keys, each with its getter's default,
     * instead of from a serialized snapshot; confVersion is not set here.
     */
    public MapSettingData getDefaultMapSettingData() {
        MapSettingData settingData = new MapSettingData();
        settingData.naviType = this.getNavSelectedPath();
        settingData.autoNav = this.getDefaultOpenNavigation();
        settingData.tripAutoNav = this.getDefaultOpenSendNavigation();
        settingData.nightMode = this.getMapNightMode();
        settingData.viewModel = this.getNavigationDirection();
        settingData.traffic = this.getOpenRouteTraffic();
        settingData.dstGuideLine = this.getOpenGuideLine();
        settingData.broadCast = this.getNavVoice();
        // Light column has no stored key and is always reported as on.
        settingData.lightColumn = true;
        settingData.mjoNavi = this.getMjoNavi();
        settingData.voiceAssist = this.getVoiceAssist();
        // exploreWay and pathPreference read the same entry, so at most one of them reflects a
        // stored value and the other falls back to its default.
        settingData.exploreWay = this.getExploreWay();
        settingData.pathPreference = this.getPathPreference();
        settingData.audioFocusStyle = this.getAudioFocusStyle();
        settingData.isPlayTtsWhenCall = this.getIsPlayTtsWhenCall();
        settingData.recordLocation = this.getRecordLocation();
        settingData.screenOrientation = this.getScreenOrientation();
        return settingData;
    }

    public void setAudioFocusStyle(int audioFocusStyle) {
        if (this.mEditor != null) {
            this.mEditor.putInt("map_setting_audio_focus_style", audioFocusStyle);
            this.commit();
        }
    }

    /**
     * Defaults to 0 when the style was never stored.
     */
    public int getAudioFocusStyle() {
        return this.mPref == null ? 0 : this.mPref.getInt("map_setting_audio_focus_style", 0);
    }

    public void setIsPlayTtsWhenCall(boolean isPlay) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_play_tts_when_call", isPlay);
            this.commit();
        }

    }

    public boolean getIsPlayTtsWhenCall() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_play_tts_when_call", false);
    }

    public void setNavVoice(boolean navVoice) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_navigation_voice", navVoice);
            this.commit();
        }

    }

    /**
     * Navigation voice defaults to on.
     */
    public boolean getNavVoice() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_navigation_voice", true);
    }

    public void setRecordLocation(boolean recordLocation) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_record_location", recordLocation);
            this.commit();
        }

    }

    /**
     * Location recording defaults to on.
     */
    public boolean getRecordLocation() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_record_location", true);
    }

    public void setScreenOrientation(int orientation) {
        if (this.mEditor != null) {
            this.mEditor.putInt("map_setting_screen_orientation", orientation);
            this.commit();
        }

    }

    public int getScreenOrientation() {
        return this.mPref == null ? 1 : this.mPref.getInt("map_setting_screen_orientation", 1);
    }

    public void setExploreway(boolean exploreWay) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_exploreWay", exploreWay);
            this.commit();
        }

    }

    /**
     * Defaults to true when the key is missing.
     */
    public boolean getExploreWay() {
        try {
            return this.mPref != null && this.mPref.getBoolean("map_setting_exploreWay", true);
        } catch (ClassCastException e) {
            // setPathPreference wrote its int last under this key.
            return true;
        }
    }

    /**
     * Writes an int under the key that setExploreway also uses, replacing any boolean there.
     */
    public void setPathPreference(int pathPreference) {
        if (this.mEditor != null) {
            this.mEditor.putInt("map_setting_exploreWay", pathPreference);
            this.commit();
        }

    }

    /**
     * Reads the shared "map_setting_exploreWay" key as an int; after setExploreway wrote it last,
     * this gives 0.
     */
    public int getPathPreference() {
        try {
            // getInt throws ClassCastException when a boolean is stored under this key; the catch
            // turns that into 0.
            return this.mPref == null ? 0 : this.mPref.getInt("map_setting_exploreWay", 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void setMjoNavi(boolean mjoNavi) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_mjo_navi", mjoNavi);
            this.commit();
        }

    }

    /**
     * Defaults to true when unset.
     */
    public boolean getMjoNavi() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_mjo_navi", true);
    }

    /**
     * This class has no setter for the voiceAssist key, so unless another writer sets it, the
     * getter returns its default of true.
     */
    public boolean getVoiceAssist() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_voiceAssist", true);
    }

    public void setMapNightMode(int mode) {
        if (this.mEditor != null) {
            this.mEditor.putInt("map_setting_night_mode", mode);
            this.commit();
        }

    }

    /**
     * Defaults to MAP_NIGHT_MODE_AUTO (1).
     */
    public int getMapNightMode() {
        return this.mPref != null ? this.mPref.getInt("map_setting_night_mode", 1) : 1;
    }

    public void setNavigationDirection(int direction) {
        if (this.mEditor != null) {
            this.mEditor.putInt("map_setting_navigation_direction", direction);
            this.commit();
        }

    }

    public int getNavigationDirection() {
        return this.mPref != null ? this.mPref.getInt("map_setting_navigation_direction", 1) : 1;
    }

    public void setNavSelectedPath(String path) {
        if (this.mEditor != null) {
            this.mEditor.putString("map_setting_nav_selected", path);
            this.commit();
        }

    }

    /**
     * An empty string means no navigator has been chosen yet.
     */
    public String getNavSelectedPath() {
        return this.mPref != null ? this.mPref.getString("map_setting_nav_selected", "") : "";
    }

    public void setDefaultOpenNavigation(boolean defaultOpenNav) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_open_nav", defaultOpenNav);
            this.commit();
        }

    }

    /**
     * Both auto-navigation flags default to off.
     */
    public boolean getDefaultOpenNavigation() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_open_nav", false);
    }

    public void setDefaultOpenSendNavigation(boolean defaultOpenSendNav) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_open_send_nav", defaultOpenSendNav);
            this.commit();
        }

    }

    public boolean getDefaultOpenSendNavigation() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_open_send_nav", false);
    }

    public void setOpenRouteTraffic(boolean defaultOpen) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_route_traffic_new", defaultOpen);
            this.commit();
        }

    }

    /**
     * Route traffic defaults to on; guide line defaults to off.
     */
    public boolean getOpenRouteTraffic() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_route_traffic_new", true);
    }

    public void setOpenGuideLine(boolean defaultOpen) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_route_guide_line", defaultOpen);
            this.commit();
        }

    }

    public boolean getOpenGuideLine() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_route_guide_line", false);
    }

    public void setAutoMock(boolean autoMock) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_auto_mock", autoMock);
            this.commit();
        }

    }

    public boolean getAutoMock() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_auto_mock", false);
    }

    /**
     * Unlike most setters, this writes with commit(), which blocks until the value reaches disk.
     */
    public void setNavPathForOrder(String nav) {
        if (this.mEditor != null) {
            this.mEditor.putString("nav_detail_path", nav);
            this.mEditor.commit();
        }

    }

    public String getNavPathForOrder() {
        return this.mPref != null ? this.mPref.getString("nav_detail_path", "") : "";
    }

    /**
     * Also written with a blocking commit, like the path it belongs to.
     */
    public void setNavPathOrderId(String id) {
        if (this.mEditor != null) {
            this.mEditor.putString("nav_detail_path_id", id);
            this.mEditor.commit();
        }

    }

    public String getNavPathOrderId() {
        return this.mPref != null ? this.mPref.getString("nav_detail_path_id", "") : "";
    }

    public void setWindowShow(boolean isShow) {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("map_setting_window_show", isShow);
            this.commit();
        }

    }

    public boolean getWindowShow() {
        return this.mPref != null && this.mPref.getBoolean("map_setting_window_show", false);
    }

    public boolean getFlagCloseAutoFullNavByUser() {
        return this.mPref != null ? this.mPref.getBoolean("flag_CLOSE_auto_full_nav_by_user", false) : false;
    }

    /**
     * Only ever sets the flag to true; within this class only clearAllSettings removes it again.
     */
    public void setFlagCloseAutoFullNavByUser() {
        if (this.mEditor != null) {
            this.mEditor.putBoolean("flag_CLOSE_auto_full_nav_by_user", true);
            this.commit();
        }

    }

    /**
     * Returns false only when no editor exists; the stored value is not range-checked against the
     * three TTS codes.
     */
    public boolean setTTSBroadcastType(int broadType) {
        if (this.mEditor != null) {
            this.mEditor.putInt("nav_tts_broadcast_type", broadType);
            this.commit();
            return true;
        } else {
            return false;
        }
    }

    public int getTTSBroadcastType() {
        return this.mPref == null ? 0 : this.mPref.getInt("nav_tts_broadcast_type", 0);
    }

    /**
     * The key is the base key with id appended, e.g. id "42" gives "nav_tts_broadcast_type42"; a
     * null id gives the suffix "null" by string concatenation.
     */
    public boolean setTTSBroadcastTypeWithId(int broadType, String id) {
        if (this.mEditor != null) {
            this.mEditor.putInt("nav_tts_broadcast_type" + id, broadType);
            this.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to 0 (DETAIL) for any id that has no entry of its own, without consulting the
     * id-less key.
     */
    public int getTTSBroadcastTypeWithId(String id) {
        return this.mPref == null ? 0 : this.mPref.getInt("nav_tts_broadcast_type" + id, 0);
    }

    /**
     * Serializes the object with ObjectOutputStream, Base64-encodes the bytes and commits the
     * string synchronously under key; a null object stores nothing.
     */
    public void updateStringData(String key, MapSettingData mapSettingData) {
        if (mapSettingData != null) {
            ByteArrayOutputStream byteOutArray = null;
            ObjectOutputStream objOutStream = null;

            try {
                byteOutArray = new ByteArrayOutputStream();
                objOutStream = new ObjectOutputStream(byteOutArray);
                objOutStream.writeObject(mapSettingData);
                // Flag 0 is Base64.DEFAULT, which is the flag getSettingData decodes with, so the
                // two sides stay compatible.
                String base64Str = Base64.encodeToString(byteOutArray.toByteArray(), 0);
                this.mEditor.putString(key, base64Str);
                this.mEditor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byteOutArray != null) {
                    try {
                        byteOutArray.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (objOutStream != null) {
                    try {
                        objOutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Converts the response's ConfInfo with its version and stores the result; a null confInfo
     * yields null data, which the other overload ignores.
     */
    public void updateStringData(String key, Response response) {
        if (response != null) {
            MapSettingData mapSettingData = this.conInfoToSettingData(response.confInfo, response.confVersion);
            this.updateStringData(key, mapSettingData);
        }

    }

    /**
     * Reads the stored snapshot, stamps the new version, marks the upload as successful and writes
     * it back. If nothing readable is stored, data is null and the write stores nothing.
     */
    public void updateConfVersion(String key, long confVersion) {
        MapSettingData data = this.getSettingData(key);
        if (data != null) {
            data.confVersion = confVersion;
            data.isUploadSuccess = true;
        }

        this.updateStringData(key, data);
    }

    /**
     * Returns null when the key is missing or empty, and also when decoding or deserializing
     * fails.
     */
    public MapSettingData getSettingData(String key) {
        ByteArrayInputStream byteArrayInputStream = null;
        MapSettingData obj = null;
        ObjectInputStream objectInputStream = null;

        try {
            String base64Str = this.mPref.getString(key, "");
            // The early return still runs the finally block, where both streams are still null and
            // are skipped.
            if (TextUtils.isEmpty(base64Str)) {
                return null;
            }

            byte[] base64 = Base64.decode(base64Str, Base64.DEFAULT);
            if (base64 != null) {
                byteArrayInputStream = new ByteArrayInputStream(base64);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                obj = (MapSettingData)objectInputStream.readObject();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return obj;
    }
}
