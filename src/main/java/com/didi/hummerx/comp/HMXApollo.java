package com.didi.hummerx.comp;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo toggles for native code: whether a toggle is on, and a parameter of the experiment it
 * hands out (the default while the toggle is off or lacks the parameter).
 */
public class HMXApollo {

    public static boolean isApolloAllowed(String toggleName) {
        IToggle<IExperiment> toggle = Apollo.o(toggleName);
        return toggle != null && toggle.a();
    }

    public static <T> T readApolloParam(String toggleName, String key, T defaultValue) {
        IToggle<IExperiment> toggle = Apollo.o(toggleName);
        if (toggle == null || !toggle.a()) {
            return defaultValue;
        }
        IExperiment experiment = toggle.c();
        return experiment == null ? defaultValue : experiment.getParam(key, defaultValue);
    }
}
