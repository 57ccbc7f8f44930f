/*
 * Declares the HMOneAlarmHelper component. Scripts reach its static showONEAlarm method, which
 * takes an Android context and an order id, through its invoker.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("HMOneAlarmHelper")
@KeepClassMember
public class HMOneAlarmHelper {

    private static final String TAG = "HMOneAlarmHelper";

    @JsMethod("showONEAlarm")
    public static void showONEAlarm(Context context, long orderId) {
    }

}
