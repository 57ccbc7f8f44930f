/*
 * Dispatches script calls by method name to the static payment methods of HMXIUniPay, and every
 * call returns null. The instance argument is not used. For the two open methods, args[0] is a
 * JSON object string turned into a Map, args[1] is the success callback and args[2] is the failure
 * callback. Any missing or null argument becomes null.
 */
package com.didi.hummerx.internal.pay;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIUniPay$$Invoker extends BaseInvoker<HMXIUniPay> {

    @Override
    public String getName() {
        return "HMXIUniPay";
    }

    @Override
    public HMXIUniPay createInstance(JSValue jsThis, Object[] args) {
        return new HMXIUniPay();
    }

    @Override
    public Object invoke(HMXIUniPay instance, String method, Object[] args) {
        switch (method) {
            case "closePay":
                HMXIUniPay.closePay();
                break;

            case "closePrePay":
                HMXIUniPay.closePrePay();
                break;

            case "openUniPay":
                // args[0] must be a String holding JSON. A call with no arguments reaches
                // openUniPay with null params, which then reports the input error through
                // failCallback.
                Map params = (args.length > 0 && args[0] != null)
                    ? (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>(){}.getType())
                    : null;
                JSCallback succCallback = (args.length > 1 && args[1] != null) ? (JSCallback) args[1] : null;
                JSCallback failCallback = (args.length > 2 && args[2] != null) ? (JSCallback) args[2] : null;
                HMXIUniPay.openUniPay(mHummerContext, params, succCallback, failCallback);
                break;

            case "openUniPrepay":
                Map params0 = (args.length > 0 && args[0] != null)
                    ? (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>(){}.getType())
                    : null;
                JSCallback succCallback0 = (args.length > 1 && args[1] != null) ? (JSCallback) args[1] : null;
                JSCallback failCallback0 = (args.length > 2 && args[2] != null) ? (JSCallback) args[2] : null;
                HMXIUniPay.openUniPrepay(mHummerContext, params0, succCallback0, failCallback0);
                break;
        }

        // An unknown method name falls through the switch and also yields null.
        return null;
    }
}
