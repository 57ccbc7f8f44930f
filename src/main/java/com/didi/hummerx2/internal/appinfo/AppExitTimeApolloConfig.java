/*
 * Holds the on/off flag and write period for recording the app's last exit time, read from the
 * Apollo toggle named by SERVICE_NAME. fromApollo builds a new instance on each call and falls
 * back to the defaults (disabled, 3000) when Apollo.o returns null or its c() result is null.
 */
package com.didi.hummerx2.internal.appinfo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class AppExitTimeApolloConfig {
    public static final String SERVICE_NAME  = "hummerx_service_last_exit_time_name";
    public static final String ENABLE_KEY = "enable";
    public static final String WRITE_PERIOD_KEY = "write_period";

    public static final int DEFAULT_ENABLED = 0;
    public static final int DEFAULT_WRITE_PERIOD = 3000;

    public int enabled = DEFAULT_ENABLED;
    public long writePeriod = DEFAULT_WRITE_PERIOD;

    public static AppExitTimeApolloConfig fromApollo() {
        IToggle iToggle = Apollo.o(SERVICE_NAME);
        if (iToggle != null && iToggle.c() != null) {
            AppExitTimeApolloConfig appTrackApolloConfig = new AppExitTimeApolloConfig();
            IExperiment iExperiment = iToggle.c();
            // Each value is read with k under its key, with the default passed in; the int result
            // for the write period widens into the long field.
            appTrackApolloConfig.enabled = iExperiment.k(ENABLE_KEY, DEFAULT_ENABLED);
            appTrackApolloConfig.writePeriod = iExperiment.k(WRITE_PERIOD_KEY, DEFAULT_WRITE_PERIOD);
            return appTrackApolloConfig;
        }
        return new AppExitTimeApolloConfig();
    }

    public int getEnabled() {
        return enabled;
    }

    public long getWritePeriod() {
        return writePeriod;
    }

    /**
     * Only the value 1 counts as enabled; the default 0, or any other number such as 2, reads as
     * disabled.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }
}
