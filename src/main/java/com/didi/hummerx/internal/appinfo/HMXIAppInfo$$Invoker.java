/*
 * Binds the script name HMXIAppInfo to the Java class. Each creation from script makes a new
 * HMXIAppInfo and ignores its arguments. isRecording is the only dispatched method, and it calls
 * the static method without using the instance.
 */
package com.didi.hummerx.internal.appinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXIAppInfo$$Invoker extends BaseInvoker<HMXIAppInfo> {
    @Override
    public String getName() {
        return "HMXIAppInfo";
    }

    @Override
    public HMXIAppInfo createInstance(JSValue contextModel, Object[] args) {
        return new HMXIAppInfo();
    }

    @Override
    public Object invoke(HMXIAppInfo instance, String methodName, Object[] args) {
        switch (methodName) {
            case "isRecording":
                return HMXIAppInfo.isRecording();
        }
        // Any other method name falls through and returns null.
        return null;
    }
}
