package com.didi.map.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The remote switch of the accident and jam bubbles on a navigation route, read from Apollo on
 * each call: whether the bubbles are on, the distances (metres) at which the navigation engine
 * shows a bubble and opens its window, and how long (seconds) a shown bubble or window stays.
 * Windows open by themselves only where the switch allows it and the page that shows the
 * navigation has asked for it (setCurrentSceneWindowAutoShow). The defaults are the values used
 * while the switch gives none.
 */
public final class BlockAccidentApolloManager {

    static final String ACCIDENT_BUBBLE_TOGGLE = "hawaii_navi_block_accident_bubble";

    private static volatile boolean currentSceneWindowAutoShow;

    private BlockAccidentApolloManager() {
    }

    public static boolean isApolloOpen() {
        return Apollo.o(ACCIDENT_BUBBLE_TOGGLE).a();
    }

    public static void setCurrentSceneWindowAutoShow(boolean autoShow) {
        currentSceneWindowAutoShow = autoShow;
    }

    /** Whether an accident's detail window opens by itself as the car nears it. */
    public static boolean isWindowAutoShow() {
        return currentSceneWindowAutoShow && param("window_auto_show", 1) == 1;
    }

    /** Whether a jam's information window opens by itself as the car nears it. */
    public static boolean isTrafficWindowAutoShow() {
        return currentSceneWindowAutoShow && param("traffic_window_auto_show", 1) == 1;
    }

    public static int getsAccidentDistanceThreshold() {
        return param("accident_distance", 2000);
    }

    public static int getsFusionDistanceThreshold() {
        return param("fusion_distance", 3000);
    }

    public static int getsDialogDistanceThreshold() {
        return param("dialog_distance", 500);
    }

    public static int getsTrafficBubbleDistance() {
        return param("traffic_bubble_distance", 2000);
    }

    public static int getsTrafficWindowAutoShowDistance() {
        return param("traffic_window_distance", 1000);
    }

    public static int getsBubbleCloseTime() {
        return param("bubble_close_time", 10);
    }

    public static int getsWindowCloseTime() {
        return param("window_close_time", 20);
    }

    private static int param(String key, int defaultValue) {
        IToggle<IExperiment> toggle = Apollo.o(ACCIDENT_BUBBLE_TOGGLE);
        if (!toggle.a() || toggle.c() == null) {
            return defaultValue;
        }
        Integer value = toggle.c().b(key, defaultValue);
        return value == null ? defaultValue : value;
    }
}
