package com.mivalio.alvilix.driver.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.utils.DebugUtils;

/** Facts of the build and the debug switches that the older version reads. */
public class DeviceUtil {

    /** Whether this is a debuggable build (read once, from the process's application). */
    public static final boolean isDebug = isDebuggable();

    private static boolean isDebuggable() {
        Application application = BaseApplication.getApplication();
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the debug panel's emulated navigation is switched on (the app's mock navigation). */
    public static boolean isEmulatorNaviEnabled() {
        return DebugUtils.isMockNavi();
    }

    /** Whether the debug panel's mock location is switched on (the app's mock location). */
    public static boolean isMockLocationEnabled() {
        return DebugUtils.isMockLocation();
    }

    /** The debug panel's mock position (null when none is set). */
    public static com.didi.alvilix.driver.base.module.map.model.DDLatLng getMockLocation() {
        return DebugUtils.getMockPosition();
    }
}
