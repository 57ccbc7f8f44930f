/*
 * Forwards vibration requests from script to CommonUtils, always supplying the application
 * context. vibrate passes the pattern and repeat value unchanged, and cancel passes only the
 * context.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@KeepClassMember
@Component("Vibrator")
public class Vibrator {

    @JsMethod("vibrate")
    public static void vibrate(long [] pattern, int repeat) {
        CommonUtils.r(BaseApplication.getApplication(), pattern, repeat);
    }

    @JsMethod("cancel")
    public static void cancel() {
        CommonUtils.a(BaseApplication.getApplication());
    }
}
