package com.didi.alvilix.driver.utils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.omega.OmegaHelper;

import java.util.HashMap;
import java.util.Map;

public class FontSettingHelper {

    /**
     * Placeholder for iOS-only fields, so both platforms report the same event keys.
     */
    public static String iosTextDefault = "-1";

    public static void trackFontSetting() {
        // Any failure while reading the configuration or tracking is ignored, because this is
        // reporting only.
        try {
            // fontScale is the user's system font scale, where 1.0 is the default size.
            float sysFontSize = BaseApplication.getApplication().getResources().getConfiguration().fontScale;

            Map<String, Object> params = new HashMap<>();
            params.put("android_text_size", sysFontSize);
            params.put("ios_text_size", iosTextDefault);
            params.put("ios_text_thickness", iosTextDefault);

            OmegaHelper.trackEventWithParams("alvilix_system_text_settings_sw", params);
        } catch (Exception e) {
            // ignore
        }
    }
}
