package com.didi.speech.config.toggle;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The recogniser's remote settings: parameters of Apollo toggles.
 */
public final class ToggleConfig {

    private ToggleConfig() {
    }

    /** The toggle's parameter as a number, or the default when the toggle is off or lacks it. */
    public static Integer getInt(String toggleName, String key, int defaultValue) {
        if (!Apollo.n(toggleName).a()) {
            return defaultValue;
        }
        return Apollo.n(toggleName).b().c(key, defaultValue);
    }
}
