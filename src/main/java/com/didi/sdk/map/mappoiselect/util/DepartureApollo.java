/*
 * Turns experiment toggles read through Apollo into map zoom levels, a pin adsorb rate and on/off
 * flags for the departure picker. Each static method looks up one toggle by a key held in the
 * constants below. The numeric getters read a parameter from c() only when a() returns true, and
 * otherwise return the local constants 14, 17 or 18. Nothing is cached between calls, so every
 * call goes to Apollo.o again, and the methods can be called in any order.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * apollo管理类, 实验开关相关控制抽离到此处
 */
public class DepartureApollo {

    public static final String TAG = "DepartureApollo";

    public static final String DISABLE_FIX_MOVE_MAP_TO_RGEO = "map_disable_fix_startbiz_move_map_to_rgeo";

    private static final String MAP_DEPARTURE_REQUEST_QUEUE = "map_departure_request_queue";

    /**
     * One toggle key serves two flags; their values come from the integer parameters
     * REMOVE_FENCE_BEFORE_REQUEST and REMOVE_REGO_REPLACE.
     */
    private static final String MAP_BUG_FIX_RESET_CONTROL = "map_bug_fix_reset_control";

    private static final String REMOVE_FENCE_BEFORE_REQUEST = "remove_fence_before_request";

    private static final String REMOVE_REGO_REPLACE = "remove_rego_replace";
    private static final String MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID = "map_homepage_bestview_maplevel_android";
    private static final String MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID = "map_confirmstart_bestview_maplevel_android";
    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    /**
     * These are parameter names inside an experiment, not toggle keys. The _widget variants are
     * chosen when is6xMin or isGS is true.
     */
    private static final String MIN_LEVEL = "min_level";
    private static final String MIN_LEVEL_V6X_MIN = "min_maplevel_widget";
    private static final String NORMAL_MAPLEVEL = "normal_maplevel";
    private static final String NORMAL_MAPLEVEL_V6X_MIN = "normal_maplevel_widget";
    /**
     * These are the fallback zoom levels: 17 for the home page, 18 for confirm-start and 14 for
     * the minimum level.
     */
    public static final float DEFAULT_LEVEL_VAL = 17f;
    private static final float CONFIRM_DEFAULT_LEVEL_VAL = 18f;
    private static final float MIN_LEVEL_VAL = 14f;
    private static final float DEFAULT_NEAREST_RATE = 0.05f;
    private static final String ROAM_RECOMMEND_TITLE_FOLD_STRATEGY = "roam_mapPickUpTitle_foldStrategy";


    /**
     * 根据地图滑动次数返回吸附阈值
     * '0'代表1次地图滑动  '1'代表两次地图滑动   大于1代表第3次及以上地图滑动
     */
    public static float getAdosorbRate(int isMapDragTimes) {
        // The drag count picks the parameter name, and the string b returns is parsed. For
        // example, a count of 1 reads middle_range, so "0.03" yields 0.03f. A non-numeric value
        // makes Float.parseFloat throw NumberFormatException. A negative count, or a() being
        // false, gives 0.05f.
        IToggle mapDragToggle = Apollo.o("drag_map_5-1-0");
        if(mapDragToggle.a()){
            IExperiment dragMapExperiment = mapDragToggle.c();
            if(isMapDragTimes == 0) {
                String value = dragMapExperiment.b("max_range", "0.05");
                return Float.parseFloat(value);
            } else if(isMapDragTimes == 1) {
                String value = dragMapExperiment.b("middle_range", "0.05");
                return Float.parseFloat(value);
            } else if(isMapDragTimes > 1) {
                String value = dragMapExperiment.b("min_range", "0.05");
                return Float.parseFloat(value);
            } else {
                return 0.05f;
            }
        } else {
            return 0.05f;
        }
    }

    public static float getMinLevelValVersion(String template, boolean is6xMin) {

        // The template picks which toggle is read. homepage and homepage_v8 share the home-page
        // key and pickupconfirm uses the confirm-start key. Any other template, including null,
        // returns 14 without a lookup, because equals is called on the literal.
        if ("homepage".equals(template) || "homepage_v8".equals(template)) {
            IToggle homePageConfig = Apollo.o(MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID);
            if (homePageConfig.a()) {
                IExperiment experiment = homePageConfig.c();

                // homepage_v8 always reads min_level, so is6xMin has no effect there. For plain
                // homepage, is6xMin true switches the key to min_maplevel_widget.
                if ("homepage_v8".equals(template)) {
                    return experiment.b(MIN_LEVEL, MIN_LEVEL_VAL);
                }
                return experiment.b(is6xMin ? MIN_LEVEL_V6X_MIN : MIN_LEVEL, MIN_LEVEL_VAL);
            }
        } else if ("pickupconfirm".equals(template)) {
            IToggle confirmPageConfig = Apollo.o(MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID);
            if (confirmPageConfig.a()) {
                IExperiment experiment = confirmPageConfig.c();
                return experiment.b(MIN_LEVEL, MIN_LEVEL_VAL);
            }
        }
        return MIN_LEVEL_VAL;
    }

    public static float getMinLevelVal() {
        // This reads a separate toplimit toggle rather than the home-page or confirm-start one,
        // but uses the same min_level parameter and the same fallback of 14.
        IToggle apollo = Apollo.o(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        if (apollo.a()) {
            IExperiment experiment = apollo.c();
            return experiment.b(MIN_LEVEL, MIN_LEVEL_VAL);
        }
        return MIN_LEVEL_VAL;
    }

    public static float getDefaultLevelValVersion() {
        // The confirm-start toggle supplies normal_maplevel with 18 as the second argument. The
        // home-page counterpart below uses 17 instead.
        IToggle apollo = Apollo.o(MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID);
        if (apollo.a()) {
            IExperiment experiment = apollo.c();
            return experiment.b(NORMAL_MAPLEVEL, CONFIRM_DEFAULT_LEVEL_VAL);
        }
        return CONFIRM_DEFAULT_LEVEL_VAL;
    }

    public static float getAnyCarMainPageMapDefaultLevel(boolean isGS, boolean isGroupOrder) {
        IToggle apollo = Apollo.o(MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID);
        if (apollo.a()) {
            IExperiment experiment = apollo.c();
            // A group order always reads normal_maplevel, which takes precedence over isGS.
            // Otherwise, isGS true reads normal_maplevel_widget; for example, isGS true and
            // isGroupOrder false gives the widget value.
            if (isGroupOrder) {
                return experiment.b(NORMAL_MAPLEVEL, DEFAULT_LEVEL_VAL);
            } else {
                return experiment.b(isGS ? NORMAL_MAPLEVEL_V6X_MIN : NORMAL_MAPLEVEL, DEFAULT_LEVEL_VAL);
            }

        } else {
            return DEFAULT_LEVEL_VAL;
        }
    }

    /**
     * Each boolean getter from here down returns a() of its toggle directly, except the two that
     * read MAP_BUG_FIX_RESET_CONTROL.
     */
    public static boolean isDisableKeepRevealInNative() {
        IToggle apollo = Apollo.o("sug_uncommon_safe");
        return apollo.a();
    }

    public static boolean isUseDepartureRequestQueue() {
        return Apollo.o(MAP_DEPARTURE_REQUEST_QUEUE).a();
    }

    public static boolean isRemoveFenceBeforeRequest() {
        IToggle apollo = Apollo.o(MAP_BUG_FIX_RESET_CONTROL);
        // The integer parameter is read from c() without testing a() first. The flag is true only
        // when that value equals 1, so 0, 2 or the second argument 0 all mean false.
        IExperiment exp = apollo.c();
        return exp.b(REMOVE_FENCE_BEFORE_REQUEST, 0) == 1;
    }

    public static boolean isRemoveGeoReplace() {
        IToggle apollo = Apollo.o(MAP_BUG_FIX_RESET_CONTROL);
        IExperiment exp = apollo.c();
        return exp.b(REMOVE_REGO_REPLACE, 0) == 1;
    }

    public static boolean roamRecommendTitleFoldStrategy() {
        IToggle apollo = Apollo.o(ROAM_RECOMMEND_TITLE_FOLD_STRATEGY);
        return apollo.a();
    }

    public static boolean isEnableDistanceAdsorbAfterPoi() {
        IToggle apollo = Apollo.o("android_enable_distance_adsorb_after_poi");
        return apollo.a();
    }

    public static boolean isFixModifyThreeKnockAgainstTwo() {
        IToggle apollo = Apollo.o("mappoiselect_square_three_knock_against_two");
        return apollo.a();
    }

    public static boolean isMoveRgeoPosition(){
        IToggle apollo = Apollo.o(DISABLE_FIX_MOVE_MAP_TO_RGEO);
        return apollo.a();
    }
}
