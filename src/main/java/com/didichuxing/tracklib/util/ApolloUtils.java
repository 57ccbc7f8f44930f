/*
 * Reads float limits and boolean switches from Apollo configuration. Each getter starts from a
 * hard-coded default and replaces it only when the toggle from Apollo.o is non-null and tik.a()
 * returns true. The limit and flag getters also need tik.c() to yield a non-null experiment. Four
 * getters share the toggle tracks_config_limit_map and read different parameters from it. The
 * exempt check uses a separate toggle and needs no experiment.
 */
package com.didichuxing.tracklib.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo组件
 */
public class ApolloUtils {

    private ApolloUtils() {
    }

    public static float getOmegaLimitHeartBeat() {
        float limit = 0.001f;
        IToggle tik = Apollo.o("tracks_config_limit_map");
        if (tik != null && tik.a()) {
            //实验对象
            IExperiment experiment = tik.c();
            if (experiment != null) {
                // The 0.001 default appears twice: as the value kept when the toggle path fails,
                // and as the fallback passed to b for a missing parameter.
                limit = experiment.b("omega_limit_heart_beat", 0.001f);
            }
        }

        return limit;
    }

    public static float getOmegaLimitCommon() {
        float limit = 0.05f;
        IToggle tik = Apollo.o("tracks_config_limit_map");
        if (tik != null && tik.a()) {
            //实验对象
            IExperiment experiment = tik.c();
            if (experiment != null) {
                limit = experiment.b("omega_limit_common", 0.05f);
            }
        }

        return limit;
    }

    public static boolean isEnableLog() {
        boolean enable = false;
        IToggle tik = Apollo.o("tracks_config_limit_map");
        if (tik != null && tik.a()) {
            //实验对象
            IExperiment experiment = tik.c();
            if (experiment != null) {
                // The parameter is read as an int and only the value 1 yields true, so 0, 2 or a
                // missing parameter (default 0) all give false.
                enable = experiment.b("enable_log", 0) == 1;
            }
        }

        return enable;
    }

    public static boolean isEnableNetworkCache() {
        boolean enable = false;
        IToggle tik = Apollo.o("tracks_config_limit_map");
        if (tik != null && tik.a()) {
            //实验对象
            IExperiment experiment = tik.c();
            if (experiment != null) {
                enable = experiment.b("enable_network_cache", 0) == 1;
            }
        }

        return enable;
    }

    /**
     * True exactly when the toggle exists and tik.a() returns true; no experiment parameter is
     * consulted.
     */
    public static boolean isAllowDistractionExempt() {
        boolean enable = false;
        IToggle tik = Apollo.o("tracks_open_exempt_distraction");
        if (tik != null && tik.a()) {
            enable = true;
        }

        return enable;
    }
}
