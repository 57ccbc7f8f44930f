/*
 * Dispatches script calls on the UPBusinessInfo component to the static
 * UPBusinessInfo.getChannelIdByAppId; the instance is unused.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPBusinessInfo$$Invoker extends BaseInvoker<UPBusinessInfo> {

    @Override
    public String getName() {
        return "UPBusinessInfo";
    }

    @Override
    public UPBusinessInfo createInstance(JSValue jsValue, Object[] args) {
        
        return new UPBusinessInfo();
    }

    @Override
    public Object invoke(UPBusinessInfo instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getChannelIdByAppId": {
                // A missing or null first argument becomes null, which the target answers with an
                // empty string; any other value, such as the number 12, is passed as its text
                // "12".
                String appId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return UPBusinessInfo.getChannelIdByAppId(appId);
            }

        }
        return null;
    }
}
