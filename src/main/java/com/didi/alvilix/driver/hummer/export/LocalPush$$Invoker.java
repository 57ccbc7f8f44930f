/*
 * Exposes HMLocalPush to scripts under the name LocalPush and forwards scheduleNotify with three
 * string arguments and one free-form extra. Other method names are ignored, and every call returns
 * null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class LocalPush$$Invoker extends BaseInvoker<HMLocalPush> {

    public LocalPush$$Invoker() {
    }

    public String getName() {
        return "LocalPush";
    }

    public HMLocalPush createInstance(JSValue jsValue, Object[] params) {
        return new HMLocalPush();
    }

    public Object invoke(HMLocalPush instance, String methodName, Object[] params) {
        switch (methodName) {
            case "scheduleNotify":
                String first = null;
                if (params.length > 0 && params[0] != null) {
                    // String.valueOf turns any non-null value into text, so a script number 5
                    // becomes "5"; a missing or null argument stays null.
                    first = String.valueOf(params[0]);
                }

                String second = null;
                if (params.length > 1 && params[1] != null) {
                    second = String.valueOf(params[1]);
                }

                String third = null;
                if (params.length > 2 && params[2] != null) {
                    third = String.valueOf(params[2]);
                }

                Object extra = null;
                if (params.length > 3) {
                    // A JSON object or array string is parsed by Gson into generic Java
                    // collections; any other value, null included, is passed on unchanged.
                    extra = ((params[3] instanceof String) && (HMGsonUtil.isJsonObject((String) params[3]) || HMGsonUtil.isJsonArray((String) params[3]))) ? HMGsonUtil.fromJson((String) params[3], new TypeToken<Object>() {
                    }.getType()) : params[3];
                }

                HMLocalPush.scheduleNotify(first, second, third, extra);
                break;
            default:
                break;
        }
        return null;
    }
}
