package com.mivalio.alvilix.driver.logic.setting;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.hummer.adapter.HummerAdapter;

/**
 * The older version's switches. The console-order switch is kept in the legacy App's store, and
 * nothing writes it, so it keeps its default.
 */
public class SettingsStore {

    static final String KEY_CONSOLE_ORDER = "settings_console_order";

    /**
     * Whether the screen stays on while the driver works: the app's setting (its web settings page
     * keeps it in the default Hummer storage), on unless it holds another number than 1.
     */
    public static boolean isKeepScreenOn() {
        Object value = HummerAdapter.j("_HUMMER_SDK_NAMESPACE_DEFAULT_").get("_DJSettingsKeepScreenOnInService");
        return value == null || TextUtils.isEmpty(String.valueOf(value))
                || Float.parseFloat(String.valueOf(value)) == 1.0f;
    }

    /** Whether the served order came from the console, whose pages hear the navigator. */
    public static boolean isConsoleOrder() {
        return PrefGlobal.getBoolean(KEY_CONSOLE_ORDER, false);
    }
}
