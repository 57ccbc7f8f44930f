/*
 * Routes calls from script to the HMXIVKVoIP component by matching the method name string, and
 * converts the raw argument array into typed Java values first. Argument 0 becomes an
 * HMXNumCallParam through HummerObjectUtil.toJavaObject with a TypeToken for that class, or a
 * String for isNumberBinded. Argument 1, where used, becomes a JsiFunction callback. A missing or
 * null argument stays null, so a short array does not throw here and the component receives null
 * instead. The context passed on is hummerContext.getContext(), which the component then checks
 * for being an Activity.
 */
package com.didi.hummerx2.internal.vkvoip;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Invoker for HMXIVKVoIP，The identifier of module：HMXIVKVoIP
 */
public class HMXIVKVoIP$$Invoker extends BaseInvoker<HMXIVKVoIP> {

    @Override
    public String getName() {
        return "HMXIVKVoIP";
    }

    /**
     * Constructor arguments from script are ignored; each instance is built only from the Hummer
     * context.
     */
    @Override
    public HMXIVKVoIP onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXIVKVoIP(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXIVKVoIP instance, String methodName, Object[] args) {
        // The four callback-style cases break and reach the shared null return, while
        // showFormatedDialogOnlyOnce and isNumberBinded hand a boolean back to the caller.
        switch (methodName) {
            case "makeCall": {
                HMXNumCallParam params = null;
                // The length check comes before indexing, so a call with no arguments gives params
                // null, which the component turns into a no-op.
                if (args.length > 0 && args[0] != null) {
                    params = (HMXNumCallParam) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXNumCallParam>(){}.getType());
                }
                JsiFunction callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                }
                instance.makeCall(hummerContext.getContext(), params, callback);
                break;
            }
            case "preBind": {
                HMXNumCallParam params = null;
                if (args.length > 0 && args[0] != null) {
                    params = (HMXNumCallParam) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXNumCallParam>(){}.getType());
                }
                JsiFunction callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                }
                instance.preBind(hummerContext.getContext(), params, callback);
                break;
            }
            case "preBindAndPreCall": {
                HMXNumCallParam params = null;
                if (args.length > 0 && args[0] != null) {
                    params = (HMXNumCallParam) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXNumCallParam>(){}.getType());
                }
                JsiFunction callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                }
                instance.preBindAndPreCall(hummerContext.getContext(), params, callback);
                break;
            }
            case "preCall": {
                HMXNumCallParam params = null;
                if (args.length > 0 && args[0] != null) {
                    params = (HMXNumCallParam) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXNumCallParam>(){}.getType());
                }
                JsiFunction callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                }
                instance.preCall(hummerContext.getContext(), params, callback);
                break;
            }
            // Takes no callback, and its boolean result is returned directly rather than falling
            // through to the null return at the end.
            case "showFormatedDialogOnlyOnce": {
                HMXNumCallParam params = null;
                if (args.length > 0 && args[0] != null) {
                    params = (HMXNumCallParam) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMXNumCallParam>(){}.getType());
                }
                return instance.showFormatedDialogOnlyOnce(hummerContext.getContext(), params);
            }
            case "isNumberBinded": {
                String header = null;
                if (args.length > 0 && args[0] != null) {
                    header = HummerObjectUtil.toStringValue(args[0]);
                }
                return instance.isNumberBinded(header);
            }
            // An unrecognised method name is not reported as an error; it simply returns null.
            default:
                break;
        }
        return null;
    }
}
