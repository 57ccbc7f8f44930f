/*
 * Dispatches JavaScript calls to UPStorage by method name, turning the raw argument array into
 * typed values first. Keys become strings, and setData's second argument, JSON text, is parsed
 * into a HashMap through Gson's TypeToken. getData and exist return their results to JS, while
 * setData, remove and unknown method names return null.
 */
package com.didi.payment.hummer.storage;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UPStorage$$Invoker extends BaseInvoker<UPStorage> {
    @Override
    public UPStorage createInstance(JSValue jsValue, Object[] args) {
        return new UPStorage();
    }

    @Override
    public Object invoke(UPStorage instance, String method, Object[] args) {
        switch (method) {
            case "setData":
                String key0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The second argument is cast to String, so it must already be JSON text; a
                // missing or null one gives null data.
                HashMap<String, Object> data1 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<HashMap<String, Object>>() {
                }.getType()) : null;
                instance.setData(key0, data1);
                break;
            case "getData":
                // A missing or null key argument becomes a null key, which is passed to the
                // storage call unchanged.
                String key2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Object __retObj3 = instance.getData(key2);
                return __retObj3;
            case "exist":
                String key4 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Object __retObj5 = instance.exist(key4);
                return __retObj5;
            case "remove":
                String key6 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.remove(key6);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPStorage";
    }
}
