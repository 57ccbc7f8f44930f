package com.didi.map.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The map SDK's remote switches, read from Apollo once when the class loads (or on each call
 * where a caller asks by method).
 */
public final class ApolloHawaii {

    static final String LOG_CRASH_TOGGLE = "hawaii_log_crash_open";
    static final String MJO_MEMORY_TOGGLE = "hawaii_mjo_memory_limit";
    static final String NEW_BLOCK_BUBBLE_TOGGLE = "hawaii_use_new_block_bubble";
    static final String AVOID_LIGHT_TOGGLE = "hawaii_avoid_light";
    static final String NEW_RENDER_HEART_BEAT_TOGGLE = "hawaii_use_new_render_heartbeat";
    static final String NEW_VEC_URL_TOGGLE = "hawaii_use_new_vec_url";
    static final String MJO_TOGGLE = "hawaii_mjo_open";

    /** Free memory (MB) below which the enlarged-junction view is given up. */
    public static final int MEMORY_LIMIT_AVIABLE = memoryParam("available", 200);

    /** Seconds between two memory checks. */
    public static final int MEMORY_LIMIT_TIME = memoryParam("time", 5);

    /** Whether the enlarged-junction view watches free memory (and is given up when it runs low). */
    public static final boolean IS_MJO_MEMORY_LIMIT = Apollo.o(MJO_MEMORY_TOGGLE).a();

    public static final boolean USE_NEW_BLOCK_BUBBLE = Apollo.o(NEW_BLOCK_BUBBLE_TOGGLE).a();

    public static final boolean isAvoidLightOpen = Apollo.o(AVOID_LIGHT_TOGGLE).a();

    public static final boolean isUseNewVecUrl = Apollo.o(NEW_VEC_URL_TOGGLE).a();

    /** Whether routes are asked with their 3D junction models (MJO) and the navigation shows them. */
    public static final boolean MJO_ENABLED = Apollo.o(MJO_TOGGLE).a();

    private ApolloHawaii() {
    }

    /** Whether a caught map crash is thrown again, so that it shows as a real crash. */
    public static boolean isHawaiiLogCrashOpen() {
        return Apollo.o(LOG_CRASH_TOGGLE).a();
    }

    public static boolean isUseNewRenderHeartBeat() {
        return Apollo.o(NEW_RENDER_HEART_BEAT_TOGGLE).a();
    }

    private static int memoryParam(String key, int defaultValue) {
        return toggleParam(MJO_MEMORY_TOGGLE, key, defaultValue);
    }

    /** The toggle's experiment parameter key while the toggle is on, else the default. */
    private static int toggleParam(String toggleName, String key, int defaultValue) {
        IToggle<IExperiment> toggle = Apollo.o(toggleName);
        if (!toggle.a() || toggle.c() == null) {
            return defaultValue;
        }
        Integer value = toggle.c().b(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    /** Whether the navigation's best view shows its debug panel and safe-area lines (key chosen here). */
    public static boolean isBestViewDebug() {
        return Apollo.o("hawaii_best_view_debug").a();
    }

    /**
     * The highest level the best view may take when it fits a traffic jam ahead into sight: the
     * jam toggle's "max_scale" (toggle and key chosen here), else the navigation's highest level, 19.
     */
    public static float getJamViewMaxScale() {
        return jamViewParam("max_scale", 19);
    }

    /** The lowest level for the same view: "min_scale", else 15, the best view's lowest level. */
    public static float getJamViewMinScale() {
        return jamViewParam("min_scale", 15);
    }

    private static float jamViewParam(String key, int defaultValue) {
        return toggleParam("hawaii_best_view_jam_scale", key, defaultValue);
    }
}
