/*
 * Reads the minimum and maximum map zoom levels for fence and recommend markers from Apollo
 * experiments, falling back to the constants. Each getter passes one of two toggle names and the
 * key "android_start" or "android_end" to getExperimentZoom.
 */
package com.didi.nav.driving.sdk.xmaprouter.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class XApollo {
    /**
     * 地图marker的最大缩放等级--电子围栏
     */
    public static final int FENCE_MAX_ZOOM = 21;

    /**
     * 地图marker的最大缩放等级--推荐点
     */
    public static final int RECOMMEND_MAX_ZOOM = 21;

    /**
     * 地图marker的最小缩放等级--电子围栏
     */
    public static final int FENCE_MIN_ZOOM = 8;

    /**
     * 地图marker的最小缩放等级--推荐点
     */
    public static final int RECOMMEND_MIN_ZOOM = 10;

    public static final String FENCE_ZOOM_KEY = "xmap_zoom_level_for_fence";
    public static final String RECOMMEND_ZOOM_KEY = "xmap_zoom_level_for_recommend";

    /**
     * 获取apollo 电子围栏的最大zoom level缩放等级
     */
    public static int getFenceMaxZoom() {
        return getExperimentZoom(FENCE_ZOOM_KEY, "android_end", FENCE_MAX_ZOOM);
    }

    /**
     * 获取apollo 推荐点的最大zoom level缩放等级
     */
    public static int getRecommendMaxZoom() {
        return getExperimentZoom(RECOMMEND_ZOOM_KEY, "android_end", RECOMMEND_MAX_ZOOM);
    }

    /**
     * 获取apollo 电子围栏的最小zoom level缩放等级
     */
    public static int getFenceMinZoom() {
        return getExperimentZoom(FENCE_ZOOM_KEY, "android_start", FENCE_MIN_ZOOM);
    }

    public static int getRecommendMinZoom(){
        return getExperimentZoom(RECOMMEND_ZOOM_KEY, "android_start", RECOMMEND_MIN_ZOOM);
    }

    /**
     * The value stays "" when the toggle is not allowed or there is no experiment, and parseInt
     * fails on that, so the default is returned. A non-numeric parameter such as "abc" also falls
     * back to the default.
     */
    public static int getExperimentZoom(String experimentName, String key, int defaultValue) {
        IToggle toggle = Apollo.getToggle(experimentName);
        IExperiment experiment;
        String value = "";
        if (toggle.allow()) {
            experiment = toggle.getExperiment();
            if (experiment != null) {
                value = experiment.getParam(key, String.valueOf(defaultValue));
            }
        }

        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
