/*
 * Reads two settings, an enable flag and a write period, from the toggle SDK under a fixed toggle
 * name, and falls back to defaults when nothing is there. Callers get a fresh instance from
 * build() and then read it through the getters.
 */
package com.didi.hummerx.internal.appinfo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class AppExitTimeApolloConfig {
    private static final String NAME = "hummerx_service_last_exit_time_name";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_WRITE_PERIOD = "write_period";

    private static final int DEFAULT_ENABLE = 0;
    private static final int DEFAULT_WRITE_PERIOD = 3000;

    private int enable = DEFAULT_ENABLE;
    private long writePeriod = DEFAULT_WRITE_PERIOD;

    public static AppExitTimeApolloConfig build() {
        final IToggle toggle = Apollo.o(NAME);
        // When the lookup gives no toggle, or the toggle's c() gives null, a plain instance is
        // returned. Its enable then stays 0, so isEnable() is false, and its write period stays
        // 3000.
        if (toggle == null || toggle.c() == null) {
            return new AppExitTimeApolloConfig();
        }

        final AppExitTimeApolloConfig config = new AppExitTimeApolloConfig();

        IExperiment experiment = toggle.c();
        config.enable = experiment.k(KEY_ENABLE, DEFAULT_ENABLE);
        config.writePeriod = experiment.k(KEY_WRITE_PERIOD, DEFAULT_WRITE_PERIOD);

        return config;
    }

    public int getEnable() {
        return enable;
    }

    public long getWritePeriod() {
        return writePeriod;
    }

    public boolean isEnable() {
        // Only exactly 1 counts as on, so 2 or -1 count as off; getEnable() still exposes the raw
        // number.
        return enable == 1;
    }
}
