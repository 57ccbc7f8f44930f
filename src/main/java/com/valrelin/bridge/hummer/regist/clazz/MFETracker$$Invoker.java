/*
 * Bridges script calls into MFETracker. createInstance builds a fresh tracker, and invoke converts
 * the untyped JS argument array into typed values before calling the matching static method.
 * Arguments are positional, and a missing or null slot becomes null, or 0 for numeric slots.
 * invoke always returns null, and a method name with no case is ignored.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/*
  Dispatches JS calls by method name to the static methods of MFETracker.
  */
public class MFETracker$$Invoker extends BaseInvoker<MFETracker> {
    @Override
    public MFETracker createInstance(JSValue param, Object[] args) {
        return new MFETracker();
    }

    @Override
    public String getName() {
        return "MFETracker";
    }

    @Override
    public Object invoke(MFETracker instance, String methodName, Object[] args) {
        // Locals declared in one case, such as category and name, stay in scope for later cases
        // and are reassigned there, so removing or reordering the first cases breaks the
        // declarations the others rely on.
        switch (methodName) {
            case "trackRequest":
                String category = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String method = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String url = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                // A string holding a JSON object or array is parsed into a plain structure, and
                // any other value is passed through unchanged; for example "{\"id\":1}" becomes a
                // map while "ok" stays a string.
                Object request = args.length > 3 ? (args[3] instanceof String && (HMGsonUtil.isJsonObject(((String) args[3])) || HMGsonUtil.isJsonArray(((String) args[3]))) ? HMGsonUtil.fromJson(((String) args[3]), new TypeToken<Object>() {
                }.getType()) : args[3]) : null;
                Object response = args.length > 4 ? (args[4] instanceof String && (HMGsonUtil.isJsonObject(((String) args[4])) || HMGsonUtil.isJsonArray(((String) args[4]))) ? HMGsonUtil.fromJson(((String) args[4]), new TypeToken<Object>() {
                }.getType()) : args[4]) : null;
                // When present, a numeric slot must hold a Number, and any other type fails the
                // cast; a missing or null slot gives 0, and longValue truncates a fractional
                // value.
                long start = args.length > 5 && args[5] != null ? ((Number) args[5]).longValue() : 0;
                long end = args.length > 6 && args[6] != null ? ((Number) args[6]).longValue() : 0;
                int status = args.length > 7 && args[7] != null ? ((Number) args[7]).intValue() : 0;
                MFETracker.trackRequest(category, method, url, request, response, start, end, status);
                break;
            case "trackError":
                category = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String name = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // Only a JSON-object or JSON-array string is parsed into an Exception; any other
                // non-null value is cast directly, so it must already be an Exception.
                Exception error = args.length > 2 ? (Exception) (args[2] instanceof String && (HMGsonUtil.isJsonObject(((String) args[2])) || HMGsonUtil.isJsonArray(((String) args[2]))) ? HMGsonUtil.fromJson(((String) args[2]), new TypeToken<Exception>() {
                }.getType()) : args[2]) : null;
                // When non-null, the props slot must be a JSON string, and it is parsed into a
                // string-keyed map.
                Map reqParams = args.length > 3 && args[3] != null ? (Map) HMGsonUtil.fromJson(((String) args[3]), new TypeToken<Map<java.lang.String, java.lang.Object>>() {
                }.getType()) : null;
                MFETracker.trackError(category, name, error, reqParams);
                break;
            case "trackEvent":
                category = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                name = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                Map reqParams1 = args.length > 2 && args[2] != null ? (Map) HMGsonUtil.fromJson(((String) args[2]), new TypeToken<Map<java.lang.String, java.lang.Object>>() {
                }.getType()) : null;
                MFETracker.trackEvent(category, name, reqParams1);
                break;
            case "clearPool":
                // Here the page id comes from the first slot.
                name = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                MFETracker.clearPool(name);
                break;
            case "trackRaven":
                category = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                name = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                Map params = args.length > 2 && args[2] != null ? (Map) HMGsonUtil.fromJson(((String) args[2]), new TypeToken<Map<java.lang.String, java.lang.Object>>() {
                }.getType()) : null;
                MFETracker.trackRaven(category, name, params);
                break;
        }

        return null;
    }
}
