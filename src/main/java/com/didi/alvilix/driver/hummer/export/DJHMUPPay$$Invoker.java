/*
 * Routes the script component DJHMUPPay to HMUniPay's static pay method. The Hummer context's
 * Android Context is passed as the first argument, so scripts supply only the payment parameters
 * and two callbacks. createInstance still builds an HMUniPay, but invoke never touches obj.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;
import com.didi.daijia.driver.hummer.export.HMUniPay;

public class DJHMUPPay$$Invoker extends BaseInvoker<HMUniPay> {
    @Override
    public String getName() {
        return "DJHMUPPay";
    }

    @Override
    public HMUniPay createInstance(JSValue jsValue, Object[] args) {
        return (new HMUniPay());
    }

    @Override
    public Object invoke(HMUniPay obj, String methodName, Object[] args) {
        Object result = null;
        
        switch (methodName) {
            case "pay": {
                HMUniPay.PayParams param0 = null;
                if (args.length > 0) {
                    // PayParams may come as a JSON object or array string, which Gson decodes. It
                    // may also come as an already-converted value, which is cast as is.
                    param0 = (args[0] == null) ? null : ((args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) ? (HMUniPay.PayParams) HMGsonUtil.fromJson((String) args[0], new TypeToken<HMUniPay.PayParams>(){}.getType()) : (HMUniPay.PayParams) args[0]);
                }
                JSCallback param1 = null;
                if (args.length > 1) {
                    // Each callback is optional and is passed on as null when absent.
                    param1 = args[1] == null ? null : (JSCallback) args[1];
                }
                JSCallback param2 = null;
                if (args.length > 2) {
                    param2 = args[2] == null ? null : (JSCallback) args[2];
                }
                // Payment outcomes go back only through the callbacks, so invoke returns null.
                HMUniPay.pay(mHummerContext.getContext(), param0, param1, param2);
                break;
            }
        }
        
        return result;
    }
}
