/*
 * Exposes three read-only identifiers to JavaScript under the name UserService, each read from
 * LogicProxy at the moment of the call.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("UserService")
@KeepClassMember
public class HMUserService {

    @JsMethod("pid")
    public static long pid() {
        return LogicProxy.getPid();
    }

    @JsMethod("oid")
    public static long oid() {
        return LogicProxy.getOrderId2();
    }

    @JsMethod("uid")
    public static long uid() {
        return LogicProxy.getUserId();
    }


}
