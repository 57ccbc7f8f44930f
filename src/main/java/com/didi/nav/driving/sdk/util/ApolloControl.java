/*
 * Reads remote feature toggles and experiment parameters from Apollo and turns them into typed
 * values. Each method looks up its toggle by name on every call, so changes on the server side are
 * picked up without restarting. Apart from the plain switch check, the getters fall back to a
 * default when the toggle is not allowed or carries no usable parameter.
 */
package com.didi.nav.driving.sdk.util;

import android.content.Context;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 使用Apollo的类
 */
public class ApolloControl {

    /**
     * Log tag for the search-hint lookup.
     */
    public static final String TAG = "sdsdk-Apollo";

    /**
     * 是否支持 hmi_改版提前使用选路界面 Apollo 开关，默认不启用
     */
    public static boolean isHmiChooseRouteEnabled() {
        // Returns the toggle's allow state directly; no experiment parameter is consulted.
        return Apollo.getToggle("map_navi_hmi_choose_route").allow();
    }

    /**
     * 是否使用 Dolphin SDK作为Dolphin 化弹窗呈现方式
     *
     * @return @link{true}使用，@link{false}不启用
     */
    public static boolean isUseDolphin() {
        // True needs three things: the toggle is allowed, an experiment is present, and its
        // usedolphin parameter equals 1. Any other value, such as 0 or 2, gives false.
        boolean isUseDolphin = false;
        IToggle toggle = Apollo.getToggle("gray_map_navi_driver_usedolphin");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                isUseDolphin = experiment.getParam("usedolphin", 0) == 1;
            }
        }
        return isUseDolphin;
    }

    /**
     * 获取Apollo hmi光圈
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 值
     */
    public static int getApertureControlValue(String key, int defaultValue) {
        // Shared reader for the aperture parameters. The value is fetched as a string and parsed,
        // so a non-numeric value keeps defaultValue instead of throwing. For example, "abc" under
        // lower_limit makes getLowerLimit return 15.
        IToggle toggle = Apollo.getToggle("map_navi_hmi_aperture_control");
        int value = defaultValue;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                String valueStr = experiment.getParam(key, String.valueOf(defaultValue));
                try {
                    value = Integer.parseInt(valueStr);
                } catch (Exception ignored) {
                }
            }
        }
        return value;
    }

    /**
     * 获取光圈缩放下限
     *
     * @return 值
     */
    public static int getLowerLimit() {
        return getApertureControlValue("lower_limit", 15);
    }

    public static int getUpperLimit() {
        // Same toggle as getLowerLimit; falls back to 1000 when the parameter is absent or cannot
        // be parsed.
        return getApertureControlValue("upper_limit", 1000);
    }

    /**
     * 获取搜索框提示语
     */
    public static String getSearchHintText(Context context) {
        // Stays empty when the toggle is off, when the experiment is null (the resulting exception
        // is caught), or when anything else throws; every path logs the final text.
        String text = "";

        try {
            IToggle toggle = Apollo.getToggle("map_navi_selfdriving");
            if (toggle != null && toggle.allow()) {
                IExperiment exp = toggle.getExperiment();
                text = exp.getParam("search_hint_text", "");
            }else {
                MR2Log.error(TAG,"getSearchHintText,apollo not allow");
            }
        }catch(Exception e){
            MR2Log.error(TAG,"getSearchHintText:e="+e.getMessage());
        }
        MR2Log.info(TAG,"getSearchHintText:text=" + text );

        return text;

    }

    /**
     * 获取自驾路线规划所需的业务线值
     */
    public static int getDrivingBusinessType(){

        IToggle toggle = Apollo.getToggle("tracksdk_use_4_driving_map_navi");
        // Used when the toggle is off or has no experiment.
        int drivingBusinessTypeValue = 1000;//默认
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                drivingBusinessTypeValue = experiment.getParam("driving_business_type", 1000);
            }
        }

        return drivingBusinessTypeValue;
    }

}
