package com.didi.payment.hummer.config;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Maps script calls on "UPContext" to its static methods.
 */
public class UPContext$$Invoker extends BaseInvoker<UPContext> {

    @Override
    public UPContext createInstance(JSValue jsValue, Object[] args) {
        return new UPContext();
    }

    @Override
    public Object invoke(UPContext instance, String method, Object[] args) {
        String first = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        switch (method) {
            case "getAssets":
                return UPContext.getAssets(first);
            case "deviceInfo":
                return UPContext.deviceInfo();
            case "appInfo":
                return UPContext.appInfo();
            case "mapInfo":
                return UPContext.mapInfo();
            case "location":
                return UPContext.location();
            case "userInfo":
                return UPContext.userInfo();
            case "baseURL":
                // Scripts hand numbers in as doubles.
                int planId = args.length > 0 && args[0] instanceof Number ? ((Number) args[0]).intValue()
                        : first != null ? (int) Double.parseDouble(first) : 0;
                return UPContext.baseURL(planId);
            case "remoteConfigData":
                return UPContext.remoteConfigData(first);
            case "setData":
                UPContext.setData(first, args.length > 1 ? args[1] : null);
                break;
            case "getData":
                return UPContext.getData(first);
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPContext";
    }
}
