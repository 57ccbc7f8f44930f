package com.didi.hummer.module.notifycenter;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Script's NotifyCenter: addEventListener(event, callback), removeEventListener(event[,
 * callback]) and triggerEvent(event, value), for the page context it is registered on.
 */
public class NotifyCenterInvoker extends BaseInvoker<HMBase> {

    @Override
    public String getName() {
        return "NotifyCenter";
    }

    @Override
    protected HMBase createInstance(JSValue instance, Object[] args) {
        return null;
    }

    @Override
    public Object invoke(HMBase object, String method, Object... params) {
        String event = params.length > 0 ? String.valueOf(params[0]) : null;
        Object second = params.length > 1 ? params[1] : null;
        switch (method) {
            case "addEventListener":
                if (second instanceof ICallback) {
                    NotifyCenter.addEventListener(mHummerContext, event, (ICallback) second);
                }
                break;
            case "removeEventListener":
                NotifyCenter.removeEventListener(mHummerContext, event, second instanceof ICallback ? (ICallback) second : null);
                break;
            case "triggerEvent":
                NotifyCenter.triggerEvent(event, second);
                break;
            default:
                break;
        }
        return null;
    }
}
