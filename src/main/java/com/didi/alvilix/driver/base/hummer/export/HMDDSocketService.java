/*
 * A static JS-facing facade over the DDPushSocketService singleton. Each method forwards directly
 * to the object returned by getInstance(). The class keeps no state of its own, so connection
 * status, the listener and setup all live in that shared service.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.module.push.DDPushSocketService;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@KeepClassMember
@Component("HMDDSocketService")
public class HMDDSocketService {
    @JsMethod("isConnected")
    public static boolean isConnected() {
        return DDPushSocketService.getInstance().isConnected();
    }

    @JsMethod("setConnectResultListener")
    public static void setConnectResultListener(JSCallback connectResult) {
        DDPushSocketService.getInstance().setConnectResultListener(connectResult);
    }

    @JsMethod("setup")
    public static int setup() {
        // Returns the service's setup result unchanged.
        return DDPushSocketService.getInstance().setup();
    }

    @JsMethod("startConnect")
    public static void startConnect() {
        DDPushSocketService.getInstance().startConnect();
    }

    @JsMethod("stopSocket")
    public static void stopSocket() {
        DDPushSocketService.getInstance().stopSocket();
    }
}
