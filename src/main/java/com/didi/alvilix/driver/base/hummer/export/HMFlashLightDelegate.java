/*
 * Keeps the deprecated FlashLightDelegate JavaScript component registered; its open and close
 * entry points are static methods that do nothing.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * 已经废弃的hummer手电筒api
 */
@Deprecated
@KeepClassMember
@Component("FlashLightDelegate")
public class HMFlashLightDelegate {

    @JsMethod("close")
    public static void close() {
    }

    @JsMethod("open")
    public static void open() {
    }
}
