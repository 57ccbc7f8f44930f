/*
 * Lets scripts record tracking events by passing name, id and parameters straight to
 * FinRaySDK.trackEvent, with no checks or conversion.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.garmetro.finance.ray.FinRaySDK;

import java.util.Map;

@Component(value = "MFERayTracker")
public class MFERayTracker {

    @JsMethod(value = "trackEvent")
    public static void trackEvent(String name, String id, Map<String, Object> params){
        FinRaySDK.trackEvent(name,id,params);
    }
}
