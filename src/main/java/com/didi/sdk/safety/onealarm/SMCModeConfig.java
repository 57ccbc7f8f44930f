package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import com.didi.sdk.safety.config.SafetyConfig;

/**
 * The alarm page's mode settings. In the Guangdong police mode the police platform gives the
 * number to call in place of 110.
 */
public class SMCModeConfig {

    private static final SMCModeConfig INSTANCE = new SMCModeConfig();

    public static SMCModeConfig getInstance() {
        return INSTANCE;
    }

    private SMCModeConfig() {
    }

    /**
     * Makes the alarm call button dial the police number given; an empty one keeps the current
     * number.
     */
    public void pa110(String policePhone) {
        if (!TextUtils.isEmpty(policePhone)) {
            SafetyConfig.getInstance().getRequestConfig().callPolice = policePhone;
        }
    }
}
