package com.didichuxing.map.maprouter.sdk.base;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The daily navigation data switches, read from Apollo on each call: whether the route plans of
 * an order's navigation are written to the daily data files, whether the location collection
 * runs while the full navigation does, and in which group of the full-navigation experiment an
 * order is (0: no navigation, 1: the other map app, 2: this app's navigation; -1: none).
 */
public final class MapNaviDailyDataControl {

    static final String DAILY_DATA_TOGGLE = "map_navi_daily_data_collect";
    static final String EXPERIMENT_TOGGLE = "map_navi_fullscreen_experiment";

    private MapNaviDailyDataControl() {
    }

    public static boolean isEnabled() {
        return Apollo.getToggle(DAILY_DATA_TOGGLE).allow();
    }

    /** Whether the location collection runs during the full navigation (param open_collection 1). */
    public static boolean isOpenCollection() {
        IToggle toggle = Apollo.getToggle(DAILY_DATA_TOGGLE);
        return toggle.allow() && toggle.getExperiment().getParam("open_collection", 0) == 1;
    }

    /** The experiment group the switch gives (0, 1 or 2), or -1 with no order, switch or group. */
    public static int getExperimentGroup(String orderId) {
        IToggle toggle = Apollo.getToggle(EXPERIMENT_TOGGLE);
        if (TextUtils.isEmpty(orderId) || !toggle.allow()) {
            return -1;
        }
        IExperiment experiment = toggle.getExperiment();
        int group = experiment.getParam("group", -1);
        return group >= 0 && group <= 2 ? group : -1;
    }
}
