/*
 * Passes time calls from scripts to TimeUtils. getRealTime returns getCurrentTimeMillis,
 * getServerTime returns getServerTimeMillis, and setServerTime passes a millisecond value to
 * syncServerTime.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component(value = "HMTimeUtil")
@KeepClassMember
public class HMTimeUtil {


    @JsMethod("getRealTime")
    public static long getRealTime() {

        return TimeUtils.getCurrentTimeMillis();
    }

    @JsMethod("getServerTime")
    public static long getServerTime() {

        return TimeUtils.getServerTimeMillis();
    }

    @JsMethod("setServerTime")
    public static void setServerTime(long timeMillis){

        TimeUtils.syncServerTime(timeMillis);
    }
}
