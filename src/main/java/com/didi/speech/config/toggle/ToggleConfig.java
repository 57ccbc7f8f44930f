package com.didi.speech.config.toggle;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The recogniser's remote settings: parameters of Apollo toggles.
 */
public final class ToggleConfig {

    private ToggleConfig() {
    }

    /** The toggle's parameter as a number, or the default when the toggle is off or lacks it. */
    public static Integer getInt(String toggleName, String key, int defaultValue) {
        IToggle<IExperiment> toggle = Apollo.n(toggleName);
        if (!toggle.a()) {
            return defaultValue;
        }
        return toggle.b().c(key, defaultValue);
    }
}
