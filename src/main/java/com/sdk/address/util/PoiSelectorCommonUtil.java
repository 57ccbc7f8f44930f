/*
 * Shared helpers for the poi selector: bitmap scaling by screen density, coordinate-system
 * name/code mapping, conversion between RpcPoi and the PoiDataBaseEntity cache rows, Apollo toggle
 * look-ups, screen and keyboard helpers, and click-rate limiting. Converting a POI into a cache
 * row and back relies on toDataBaseEntity and toRpcPoi using the same field pairing. The two
 * fast-click checks share the static lastClickTime, so each call to either one resets the window
 * for the other.
 */
package com.sdk.address.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.didi.common.map.MapVendor;
import com.didi.map.sug.utils.ImageUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectorCommonUtil {

    /**
     * Apollo toggle that getDefaultViewLevel looks up, with DEFAULT_LEVEL_KEY as the key and 17 as
     * the fallback level.
     */
    public static final String VIEW_LEVEL_TOGGLE = "android_map_firstpage_viewlevel";
    public static final String DEFAULT_LEVEL_KEY = "default_level";
    public static final float DEFAULT_ZOOM_LEVEL = 17f;

    public static final String PASSENGER_PACKAGE = "com.sdu.didi.psnger";

    public static final String DISTANCE_PROMPT_PREF = "distance_prompt_sp_config";
    public static final String DISTANCE_PROMPT_SHOW_NUM = "distance_prompt_show_num";

    /**
     * Scales a bitmap by density / 3, keeping the original on a density of exactly 3 or a null
     * context. For example, a density of 2.0 turns a 300×300 bitmap into 200×200 with CENTER_CROP.
     */
    public static Bitmap scaleBitmapForDisplay(Context context, Bitmap raw) {
        if (context == null) {
            return raw;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float scale = dm.density / 3;
        if (Float.compare(scale, 1.0f) != 0) {
            return ImageUtil.scale(raw, raw.getWidth() * scale,
                    raw.getHeight() * scale, ImageView.ScaleType.CENTER_CROP, true);
        }
        return raw;
    }

    /**
     * 根据渠道，获取坐标系
     *
     * @param mapVendor 渠道
     * @return 坐标系，默认返回 gcj02
     */
    public static String getCoordinateTypeByVendor(MapVendor mapVendor) {
        if (mapVendor == MapVendor.GOOGLE) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * Code 2 maps to "gcj02" and code 3 to "wgs84"; every other code also gives "gcj02".
     */
    public static String getCoordinateTypeByCode(int code) {
        switch (code) {
            case 2:
                return "gcj02";
            case 3:
                return "wgs84";
            default:
                return "gcj02";
        }
    }

    /**
     * Inverse of getCoordinateTypeByCode: null, empty or unknown names all give 2, so an unknown
     * name round-trips to "gcj02".
     */
    public static int getCoordinateCode(String coorType) {
        if (TextUtils.isEmpty(coorType)) {
            return 2;
        }

        switch (coorType) {
            case "gcj02":
                return 2;
            case "wgs84":
                return 3;
            default:
                return 2;

        }
    }

    /**
     * transfer PoiDataBaseEntity list to RpcPoi list
     */
    public static List<RpcPoi> toRpcPois(List<PoiDataBaseEntity> entityList) {
        List<RpcPoi> rpcPoiList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(entityList)) {
            for (PoiDataBaseEntity entity : entityList) {
                if (entity != null) {
                    rpcPoiList.add(toRpcPoi(entity));
                }
            }
        }
        return rpcPoiList;
    }

    /**
     * Rebuilds a POI from a cache row; each entity field is read back from the slot
     * toDataBaseEntity wrote it to (for example, poiId holds the address and phoneNum holds
     * poi_id). Returns null for a null entity.
     */
    public static RpcPoi toRpcPoi(PoiDataBaseEntity entity) {
        RpcPoi rpcPoi = null;
        if (entity != null) {
            rpcPoi = new RpcPoi();
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.city_id = entity.getRequestCityId();
            baseInfo.city_name = entity.getRemark();
            baseInfo.address = entity.getPoiId();
            baseInfo.addressAll = entity.getTag();
            baseInfo.displayname = entity.getAddress();
            baseInfo.fullname = entity.getCategory();
            // The cached POI's own srctag is not stored, so every POI built from a cache row gets
            // this fixed tag instead.
            baseInfo.srctag = "android_recsug_na_cache_default";
            baseInfo.lat = entity.getLatitude();
            baseInfo.lng = entity.getLongitude();
            baseInfo.coordinate_type = entity.getDisplayName();
            baseInfo.poi_id = entity.getPhoneNum();
            // searchId comes from the row's extra, which holds the caller's extra argument rather
            // than the POI's searchId.
            rpcPoi.searchId = entity.getExtra();
            rpcPoi.base_info = baseInfo;
        }
        return rpcPoi;
    }

    /**
     * transfer RpcPoi list to DataBaseEntity list
     */
    public static List<PoiDataBaseEntity> toDataBaseEntities(List<RpcPoi> rpcPoiList, long saveTime, String extra,
                                                             int addressType, String pinyin) {
        List<PoiDataBaseEntity> poiDataBaseEntityList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(rpcPoiList)) {
            for (RpcPoi rpcPoi : rpcPoiList) {
                if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
                    poiDataBaseEntityList.add(toDataBaseEntity(rpcPoi, saveTime, extra, addressType, pinyin));
                }
            }
        }
        return poiDataBaseEntityList;
    }

    /**
     * Builds a cache row only for a non-null POI with valid base info, and null otherwise;
     * toDataBaseEntities skips such POIs, so its list can be shorter than its input.
     */
    public static PoiDataBaseEntity toDataBaseEntity(RpcPoi rpcPoi, long saveTime, String extra,
                                                     int addressType, String pinyin) {
        PoiDataBaseEntity entity = null;
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            entity = new PoiDataBaseEntity();
            entity.setSaveTime(saveTime);
            entity.setRequestCityId(rpcPoi.base_info.city_id);
            entity.setRemark(rpcPoi.base_info.city_name);
            entity.setPoiId(rpcPoi.base_info.address);
            entity.setTag(rpcPoi.base_info.addressAll);
            entity.setAddress(rpcPoi.base_info.displayname);
            entity.setCategory(rpcPoi.base_info.fullname);
            entity.setLatitude(rpcPoi.base_info.lat);
            entity.setLongitude(rpcPoi.base_info.lng);
            entity.setDisplayName(rpcPoi.base_info.coordinate_type);
            entity.setPhoneNum(rpcPoi.base_info.poi_id);
            // The row's extra, address type and pinyin come from the arguments rather than the
            // POI.
            entity.setExtra(extra);
            entity.setAddressType(addressType);
            entity.setPinyin(pinyin);
        }
        return entity;
    }

    public static String getEmptyText() {
        return "";
    }

    /**
     * Serializes level and time_diff; if put throws JSONException, whatever was added so far is
     * returned, "{}" at least.
     */
    public static String wifiInfoToJson(LocDataDef.LocWifiInfo wifiInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("level", wifiInfo.level);
            object.put("time_diff", wifiInfo.time_diff);
        } catch (JSONException e) {
            // do nothing
        }
        return object.toString();
    }

    /**
     * Reads the default view level from Apollo.
     * if the toggle is off return the default level.
     */
    public static float getDefaultViewLevel() {
        // Returns DEFAULT_ZOOM_LEVEL (17) when toggle.a() is false; otherwise it returns the value
        // that the look-up under DEFAULT_LEVEL_KEY gives, passing 17 as its fallback argument.
        IToggle toggle = Apollo.o(VIEW_LEVEL_TOGGLE);
        if (toggle.a()) {
            return toggle.c().b(DEFAULT_LEVEL_KEY, DEFAULT_ZOOM_LEVEL);
        }
        return DEFAULT_ZOOM_LEVEL;
    }

    /**
     * Returns the default display's size in pixels; context must not be null here.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Does nothing when either argument is null; otherwise it hides the keyboard bound to the
     * view's window token.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否启用新的城市列表页
     */
    public static boolean isNewCityListEnabled() {
        return Apollo.o("map_new_city_list_page").a();
    }


    /**
     * Time in milliseconds of the last call to isFastDoubleClick or isFastClick, shared by both
     * methods. It starts at 0, so the first check is never fast.
     */
    public static long lastClickTime;
    public static final int MIN_CLICK_INTERVAL = 1000;

    /**
     * Returns true when less than 1000 ms have passed since the last check, and always updates the
     * stamp. For example, calls at 5000 and 5600 ms give 600 < 1000, so the second returns true.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isFast = timeD < MIN_CLICK_INTERVAL;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 是否属于两次快速点击
     */
    public static boolean isFastClick(int duration) {
        // Same rule with a caller-chosen window: duration 500 and calls 600 ms apart give false.
        // It updates the same shared stamp.
        long currentTime = System.currentTimeMillis();
        long timeDuration = currentTime - lastClickTime;
        boolean isFast = timeDuration < duration;
        lastClickTime = currentTime;
        return isFast;
    }

    public static boolean isPassengerPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (PASSENGER_PACKAGE.equals(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Two nulls count as the same city and one null as different; otherwise only cityId is
     * compared, and names are ignored.
     */
    public static boolean isSameCity(RpcCity rpcCity1, RpcCity rpcCity2) {
        if (rpcCity1 == null || rpcCity2 == null) {
            return rpcCity1 == null && rpcCity2 == null;
        }
        return rpcCity1.cityId == rpcCity2.cityId;
    }

    /**
     * 是否展示距离气泡引导
     */
    public static boolean shouldShowDistanceGuide() {
        // True only when toggle.a() holds and the value that c().b yields for "is_show", with 0 as
        // its fallback argument, equals 1.
        boolean show = false;
        IToggle toggle = Apollo.o("NA_sug_guideForDistance");
        if (toggle.a()) {
            int hasShows = toggle.c().b("is_show", 0);
            show = (hasShows == 1);
        }
        return show;
    }

    /**
     * A result counts as invalid when it is null, empty, or its first POI lacks valid base info;
     * entries after the first are never checked, so [valid, invalid] counts as valid.
     */
    public static boolean isRecSugInvalid(RpcRecSug rpcRecSug) {
        boolean invalid = false;
        if (rpcRecSug == null) {
            invalid = true;
        } else if (CollectionUtil.isEmpty(rpcRecSug.result)) {
            invalid = true;
        } else if (!CollectionUtil.isEmpty(rpcRecSug.result)) {
            RpcPoi rpcPoi = rpcRecSug.result.get(0);
            // 首个结果无效时认为整体无效
            if (!rpcPoi.isBaseInfoValid()) {
                invalid = true;
            }
        }
        return invalid;
    }

    public static void trackDistanceBubbleShow() {
        Omega.trackEvent("searchpage_distanceBubble_sw");
    }
}
