/*
 * Reads and writes one string setting for scripts, stored through PrefGlobal under the key
 * KEY_SECURITY_LOCATION_CONFIG. The getter returns an empty string until something has been saved,
 * and the setter logs the value before writing it.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.foundation.log.PLog;

@Component("SafetyProtectionContext")
@KeepClassMember
public class SafetyProtectionContext {
    private static String TAG = "SafetyProtectionContext";
    @JsMethod("getSafetySetting")
    public static String getSafetySetting() {
        return PrefGlobal.getString("KEY_SECURITY_LOCATION_CONFIG", "");
    }

    @JsMethod("saveSafetySetting")
    public static void saveSafetySetting(String safetyConfig) {
        PLog.info(TAG, "saveSafetySetting=" + safetyConfig);
        PrefGlobal.putString("KEY_SECURITY_LOCATION_CONFIG", safetyConfig);
    }
}
