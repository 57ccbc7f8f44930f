/*
 * Dispatches JavaScript calls to a UPPush instance by method name. createInstance builds one from
 * the Hummer context's Android context, and invoke converts the raw argument array into a string
 * topic or a callback before calling setTopic, startListen or stopListen, returning null in every
 * case.
 */
package com.didi.payment.hummer.push;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPPush$$Invoker extends BaseInvoker<UPPush> {
    @Override
    public UPPush createInstance(JSValue jsValue, Object[] args) {
        return new UPPush(mHummerContext.getContext());
    }

    @Override
    public Object invoke(UPPush instance, String method, Object[] args) {
        switch (method) {
            case "setTopic":
                // A missing or null first argument becomes null; any other value is passed on in
                // its string form.
                String topic0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setTopic(topic0);
                break;
            case "startListen":
                JSCallback jsCallback1 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.startListen(jsCallback1);
                break;
            case "stopListen":
                instance.stopListen();
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPPush";
    }
}
