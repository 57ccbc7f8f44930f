/*
 * Bridges the JS component "HMXISecurityCall" to its Java class. createInstance builds the
 * instance from an optional first argument. invoke dispatches by method name; only "makeCall" is
 * handled, and any other name falls through with no effect.
 */
package com.didi.hummerx.internal.vkvoip;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummerx.internal.vkvoip.bean.SecurityCallOptions;
import com.didi.hummerx.internal.vkvoip.bean.SecurityCallParam;
import com.google.gson.reflect.TypeToken;

public class HMXISecurityCall$$Invoker extends BaseInvoker<HMXISecurityCall> {

    @Override
    public String getName() {
        return "HMXISecurityCall";
    }

    @Override
    public HMXISecurityCall createInstance(JSValue ctx, Object[] args) {
        SecurityCallOptions securityCallOptions = null;
        {
            if (args.length > 0) {
                Object arg = args[0];
                // A string holding a JSON object or array is parsed with Gson into
                // SecurityCallOptions; any other value, including null, is cast as is, so a
                // non-JSON string would throw ClassCastException.
                securityCallOptions = (SecurityCallOptions) (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<SecurityCallOptions>() {
                }.getType()) : args[0]);
            }
        }
        return new HMXISecurityCall(mHummerContext, securityCallOptions);
    }

    @Override
    public Object invoke(HMXISecurityCall instance, String method, Object[] args) {
        switch (method) {
            case "makeCall": {
                // The context comes from the Hummer context, not from the JS arguments; makeCall
                // later rejects it unless it is an Activity.
                Context activity = mHummerContext.getContext();
                SecurityCallParam param = null;
                {
                    if (args.length > 0) {
                        Object arg = args[0];
                        param = (SecurityCallParam) (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<SecurityCallParam>() {
                        }.getType()) : args[0]);
                    }
                }
                JSCallback success = null;
                {
                    // A missing or null second argument leaves the callback null; the callee
                    // checks for null before calling it.
                    if (args.length > 1 && args[1] != null) {
                        success = (JSCallback) args[1];
                    }
                }
                instance.makeCall(activity, param, success);
                break;
            }
        }
        // invoke always returns null, so results reach JS only through the callback argument.
        return null;
    }
}
