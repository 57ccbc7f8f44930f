/*
 * Reads remote Apollo toggles that tune the POI selector, falling back to a local default whenever
 * the toggle's a() check is false. Numeric getters read their value through the toggle's c()
 * object and pass the local default along with the key. Boolean getters return a() directly or
 * combine it with another condition. getCitySavedCount, getSugFailCount and isRecSugCacheEnabled
 * all use the RECSUG_CACHE_GRAY_KEY toggle, so that one toggle governs all three.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

public class PoiSelectApollo {

    public static final float DEFAULT_MAP_LEVEL = 17;

    public static final String BEST_VIEW_MAP_LEVEL_KEY = "map_confirmstart_bestview_maplevel_android";
    public static final String DROPOFF_CONFIRM_ENTRANCE_WAYPOINT_KEY = "map_dropoff_confirm_entrance_waypoint";
    public static final String NORMAL_MAP_LEVEL_KEY = "normal_maplevel";

    /**
     * sug连续失败的次数
     */
    public static final String SUG_FAIL_COUNT_KEY = "sugfailcount";
    /**
     * 存储最近的sug的城市条数
     */
    public static final String CITY_SAVED_COUNT_KEY = "citysavedcount";
    //预设sug失败次数
    public static int sugFailCount = 3;
    //预设最近存储城市id个数
    public static int citySavedCount = 3;

    /**
     * 通勤路线的url地址
     */
    public static final String COMMUTE_ROUTES_URL_KEY = "map_commute_routes_url";
    public static final String COMMUTE_SETTING_URL = "https://page.app.example/package/commute-setting-h5/index.html?frompage=5";

    public static final String RECSUG_CACHE_GRAY_KEY = "gray_map_use_recsug_cache";

    public static final String REC_SHARE_TOAST_SHOW_KEY = "rec_share_toast_show";
    public static final int REC_SHARE_TOAST_COUNT_DEFAULT = 0;
    public static final int REC_SHARE_TOAST_DAYS_DEFAULT = 0;

    public static int getCitySavedCount() {
        IToggle cityToggle = Apollo.o(RECSUG_CACHE_GRAY_KEY);
        // When a() is true, the count comes from c().b with CITY_SAVED_COUNT_KEY and
        // citySavedCount as the default; otherwise citySavedCount is returned directly.
        if (cityToggle.a()) {
            return cityToggle.c().b(CITY_SAVED_COUNT_KEY, citySavedCount);
        }
        return citySavedCount;
    }

    public static String getCommuteRoutesUrl() {
        IToggle toggle = Apollo.o(COMMUTE_ROUTES_URL_KEY);
        if (toggle.a()) {
            // The url entry is read with COMMUTE_SETTING_URL as its default, so both branches can
            // yield the built-in address.
            return toggle.c().b("url", COMMUTE_SETTING_URL);
        }
        return COMMUTE_SETTING_URL;
    }

    /**
     * 确认起点最佳视野的地图级别
     * @return
     */
    public static float getBestViewMapLevel() {
        IToggle toggle = Apollo.o(BEST_VIEW_MAP_LEVEL_KEY);
        if (toggle.a()) {
            // The level is read under NORMAL_MAP_LEVEL_KEY, not under the toggle's own key, with
            // DEFAULT_MAP_LEVEL (17) as the default.
            return toggle.c().b(NORMAL_MAP_LEVEL_KEY, DEFAULT_MAP_LEVEL);
        }
        return DEFAULT_MAP_LEVEL;
    }

    public static int getRecShareToastCount(){
        IToggle toggle = Apollo.o(REC_SHARE_TOAST_SHOW_KEY);
        if (toggle.a()) {
            // Reads acount through k() with a default of 0. getRecShareToastDays reads days from
            // the same toggle in the same way.
            return toggle.c().k("acount",REC_SHARE_TOAST_COUNT_DEFAULT);
        }
        return REC_SHARE_TOAST_COUNT_DEFAULT;
    }

    public static int getRecShareToastDays(){
        IToggle toggle = Apollo.o(REC_SHARE_TOAST_SHOW_KEY);
        if (toggle.a()) {
            return toggle.c().k("days",REC_SHARE_TOAST_DAYS_DEFAULT);
        }
        return REC_SHARE_TOAST_DAYS_DEFAULT;
    }

    /**
     * 输入框首次展示延时时间
     *
     * @return
     */
    public static int getInputShowDelayTime(int defaultTime) {
        IToggle toggle = Apollo.o("poi_selector_show_input_delay_time");
        // This getter also requires c() to be non-null before reading delay_time, and returns
        // defaultTime otherwise.
        if (toggle.a() && toggle.c() != null) {
            return toggle.c().b("delay_time", defaultTime);
        }
        return defaultTime;
    }

    public static int getSugFailCount() {
        IToggle cityToggle = Apollo.o(RECSUG_CACHE_GRAY_KEY);
        if (cityToggle.a()) {
            return cityToggle.c().b(SUG_FAIL_COUNT_KEY, sugFailCount);
        }
        return sugFailCount;
    }

    public static boolean isRecSugCacheEnabled(Context context) {
        // True only when the shared toggle passes and PoiBaseLibCommonUtil.isSupportHistory also
        // returns true for this context. The && skips the history check when the toggle is off.
        return Apollo.o(RECSUG_CACHE_GRAY_KEY).a() && PoiBaseLibCommonUtil.isSupportHistory(context);
    }


    /**
     * 是否展示地图logo
     * @return
     */
    public static boolean isLogoViewEnabled() {
        return Apollo.o("gray_map_logo_view").a();
    }

    /**
     * 是否展示评估助手推荐列表
     *
     * @return
     */
    public static boolean isAssistantRecShowEnabled() {
        return Apollo.o("gray_map_assistant_recshow").a();
    }

    /**
     * 补点确认页 —— 灰度逻辑，是否进入泛搜索列表
     */
    public static boolean isPickupConfirmSearchEnterPage() {
        IToggle allowTrans = Apollo.o("map_point_pickup_confirm_search_enter_page");
        if (allowTrans.a()) {
            // True only when c() is non-null and is_open, read with a default of 0, equals 1. Any
            // other value, including a missing entry, gives false.
            final boolean result = allowTrans.c() != null && allowTrans.c().k("is_open", 0) == 1;
            return result;
        }

        return false;
    }

    public static boolean isDropoffConfirmEntranceEnabled() {
        return Apollo.o("map_dropoff_confirm_entrance").a();
    }
}
