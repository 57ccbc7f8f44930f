/*
 * Reads remote experiment toggles for POI selection: a snap rate chosen by drag count, map levels
 * for the destination best view and for showing overlapping POIs, and a title-folding switch. Each
 * getter falls back to built-in defaults when its toggle is off.
 */
package com.didi.sdk.map.common.base.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class CommonPoiSelectApollo {

    public static final String TAG = CommonPoiSelectApollo.class.getSimpleName();

    private static final float DEFAULT_NEAREST_RATE = 0.05f;

    private static final float DESTIANTION_DEFAULT_LEVEL_VAL = 17f;
    public static final float MIN_LEVEL_VAL = 14f;
    public static final String MIN_MAP_LEVEL_PARAM = "min_maplevel";
    public static final String NORMAL_MAP_LEVEL_PARAM = "normal_maplevel";
    public static final String END_COLLISION_LEVEL_PARAM = "show_poi_maplevel";
    public static final float END_COLLISION_MIN_LEVEL_VAL = 15f;


    /**
     * Returns 0.05 for any drag count unless the dragmap toggle is allowed.
     */
    public static float getAdosorbRate(int mapdragTimes) {
        float nearestRate = DEFAULT_NEAREST_RATE;
        IToggle apolloToggle = Apollo.getToggle("map_dropoff_confirm_dragmap");
        if (apolloToggle.allow()) {
            nearestRate = getDefaultRate(apolloToggle, mapdragTimes);
        }
        CommonPoiSelectUtil.log(TAG, "getAdosorbRate-toggle.allow()=" + apolloToggle.allow() + "--nearestRate=" + nearestRate + "--mapdragTimes=" + mapdragTimes);
        return nearestRate;
    }

    /**
     * A drag count of 0 reads max_range (default 0.05), 1 reads middle_range (default 0.01), 2 or
     * more reads min_range (default 0.01), and a negative count keeps 0.05. Non-numeric parameter
     * text makes Float.parseFloat throw NumberFormatException, which reaches the caller.
     */
    private static float getDefaultRate(IToggle apolloToggle, int mapdragTimes) {
        float nearestRate = DEFAULT_NEAREST_RATE;
        if (mapdragTimes == 0) {
            String rate = apolloToggle.getExperiment().getParam("max_range", String.valueOf(DEFAULT_NEAREST_RATE));
            nearestRate = Float.parseFloat(rate);
        } else if (mapdragTimes == 1) {
            String rate = apolloToggle.getExperiment().getParam("middle_range", "0.01");
            nearestRate = Float.parseFloat(rate);
        } else if (mapdragTimes > 1) {
            String rate = apolloToggle.getExperiment().getParam("min_range", "0.01");
            nearestRate = Float.parseFloat(rate);
        }
        return nearestRate;
    }

    /**
     * 获取 510 幅度
     */
    public static float get510AdosorbRate(int mapdragTimes) {
        // Follows the same rules under another toggle, except that min_range defaults to 0.00.
        // With the toggle on and no parameter set, two or more drags therefore give 0.
        float nearestRate = DEFAULT_NEAREST_RATE;
        IToggle apolloToggle = Apollo.getToggle("map_alter_pickup_point_510");
        if (apolloToggle.allow()) {
            if (mapdragTimes == 0) {
                String rate = apolloToggle.getExperiment().getParam("max_range", String.valueOf(DEFAULT_NEAREST_RATE));
                nearestRate = Float.parseFloat(rate);
            } else if (mapdragTimes == 1) {
                String rate = apolloToggle.getExperiment().getParam("middle_range", "0.01");
                nearestRate = Float.parseFloat(rate);
            } else if (mapdragTimes > 1) {
                String rate = apolloToggle.getExperiment().getParam("min_range", "0.00");
                nearestRate = Float.parseFloat(rate);
            }
        }
        CommonPoiSelectUtil.log(TAG, "getSyncDepartureAdosorbRate-toggle.allow()=" + apolloToggle.allow() + "--nearestRate=" + nearestRate + "--mapdragTimes=" + mapdragTimes);
        return nearestRate;
    }

    /**
     * 获取bestview的地图级别
     */
    public static float getDestinationBestLevelVal(String param) {
        // A null or empty name returns 17 without reading the toggle.
        if (TextUtils.isEmpty(param)) {
            return DESTIANTION_DEFAULT_LEVEL_VAL;
        }

        IToggle apolloToggle = Apollo.getToggle("map_dropoff_confirm_bestview_maplevel_Android"); // 这里对应的是apollo中的key
        if (apolloToggle.allow()) {
            String key = param; // 对应apollo中param的名字
            float def = NORMAL_MAP_LEVEL_PARAM.equalsIgnoreCase(key) ? DESTIANTION_DEFAULT_LEVEL_VAL : MIN_LEVEL_VAL; // normal默认17f，其余默认MIN_LEVEL_VAL：14f
            Float val = apolloToggle.getExperiment().getParam(key, def);
            return val.floatValue();
        } else {
            // With the toggle off, "normal_maplevel" in any letter case gives 17 and any other
            // name gives 14.
            return NORMAL_MAP_LEVEL_PARAM.equalsIgnoreCase(param) ? DESTIANTION_DEFAULT_LEVEL_VAL : MIN_LEVEL_VAL;
        }
    }

    public static float getDestinationColisionMinLevel() {
        IToggle apolloToggle = Apollo.getToggle("map_dropoff_confirm_overlay_maplevel_Android");
        if (apolloToggle.allow()) {
            // Reads show_poi_maplevel with a default of 15, the same value returned when the
            // toggle is off.
            Float val = apolloToggle.getExperiment().getParam(END_COLLISION_LEVEL_PARAM, END_COLLISION_MIN_LEVEL_VAL);
            return val.floatValue();
        } else {
            return END_COLLISION_MIN_LEVEL_VAL;
        }
    }

    /**
     * 漫游 上新标题合局保留主标题的逻辑
     */
    public static boolean roamRecommendTitleFoldStrategy() {
        return Apollo.getToggle("roam_mapPickUpTitle_foldStrategy").allow();
    }

}
