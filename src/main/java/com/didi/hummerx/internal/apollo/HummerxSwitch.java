/*
 * Exposes HummerxSwitchConfig.isNew to script as the isNew method of the HummerxSwitch component.
 */
package com.didi.hummerx.internal.apollo;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component(value = "HummerxSwitch")
public class HummerxSwitch {

    @JsMethod("isNew")
    public static boolean isNew(String apolloName) {
        return HummerxSwitchConfig.isNew(apolloName);
    }
}
