/*
 * Unlike the other components here, its script methods are instance methods, so each script object
 * gets its own delegate with its own fields.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * Screen brightness component; both script methods are no-ops.
 */
@KeepClassMember
@Component("ScreenBrightnessDelegate")
@Deprecated
public class ScreenBrightnessDelegate {
    private int originalBrightnessMode = -1;
    private int originalBrightness = -1;
    private final Object SCREEN_LOCK = new Object();

    @JsMethod("onStart")
    public void onStart () {
    }

    @Deprecated
    @JsMethod("onStop")
    public void onStop () {
    }
}
