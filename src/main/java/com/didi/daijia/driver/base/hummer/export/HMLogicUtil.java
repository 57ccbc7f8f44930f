/*
 * Exposes the current driver's user id and token to scripts as static methods, each read directly
 * from LogicProxy.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("LogicUtil")
@KeepClassMember
public class HMLogicUtil {

    @JsMethod("getDriverId")
    public static String getDriverId() {
        // String.valueOf hands the id to the script as text, whatever type LogicProxy returns.
        return String.valueOf(LogicProxy.getUserId());
    }

    @JsMethod("getToken")
    public static String getToken() {
        return LogicProxy.getToken2();
    }
}
