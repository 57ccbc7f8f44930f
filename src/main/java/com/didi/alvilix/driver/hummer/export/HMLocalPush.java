package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.drn.turbomodules.driverapp.DriverAppServiceImpl;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * The Hummer pages' local notification: the same notice the DRN pages schedule through
 * {@link DriverAppServiceImpl#scheduleNotify} (its tap brings the app forward).
 */
@Component("LocalPush")
public class HMLocalPush {

    @JsMethod("scheduleNotify")
    public static void scheduleNotify(String content, String title, String description, Object extra) {
        new DriverAppServiceImpl().scheduleNotify(content, title, description, extra);
    }
}
