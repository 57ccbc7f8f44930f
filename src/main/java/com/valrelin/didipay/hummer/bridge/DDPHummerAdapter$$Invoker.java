/*
 * Bridges script calls into DDPHummerAdapter by converting positional JS arguments to the
 * adapter's parameter types. Map arguments arrive as JSON strings and are parsed with Gson, and
 * callbacks are passed through as JSCallback objects. Missing or null slots become null, invoke
 * always returns null, and unknown method names are ignored.
 */
package com.valrelin.didipay.hummer.bridge;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/*
  Dispatches JS calls by method name to the static methods of DDPHummerAdapter.
  */
public class DDPHummerAdapter$$Invoker extends BaseInvoker<DDPHummerAdapter> {
    @Override
    public DDPHummerAdapter createInstance(JSValue param, Object[] args) {
        return new DDPHummerAdapter();
    }

    @Override
    public String getName() {
        return "DDPHummerAdapter";
    }

    @Override
    public Object invoke(DDPHummerAdapter instance, String methodName, Object[] args) {
        switch (methodName) {
            case "openPage":
                // When non-null, the first slot must be a JSON string; it is parsed into a
                // string-keyed map, and the adapter's getPageType later reads the scene from it.
                Map<java.lang.String, java.lang.Object> args1 = args.length > 0 && args[0] != null ? (Map) HMGsonUtil.fromJson(((String) args[0]), new TypeToken<Map<java.lang.String, java.lang.Object>>() {
                }.getType()) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                DDPHummerAdapter.openPage(args1, callback);
                break;
            case "startPay":
                String args2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                // Only startPay also receives the invoker's mHummerContext field instead of a
                // value from the script.
                DDPHummerAdapter.startPay(mHummerContext, args2, callback);
                break;
            case "openNativeWeb":
                String url = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String pageId = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // The extras JSON is parsed into a map whose values are strings.
                Map<java.lang.String, java.lang.String> extra = args.length > 2 && args[2] != null ? (Map) HMGsonUtil.fromJson(((String) args[2]), new TypeToken<Map<java.lang.String, java.lang.String>>() {
                }.getType()) : null;
                callback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                DDPHummerAdapter.openNativeWeb(url, pageId, extra, callback);
                break;
            case "verifyPassword":
                args2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                DDPHummerAdapter.verifyPassword(args2, callback);
                break;
        }

        return null;
    }
}
