/*
 * Bridges script calls on the "MFEApollo" component to the static methods of MFEApollo. invoke
 * picks a branch by method name, turns each positional argument into the Java type the target
 * expects, and returns the target's result to the caller. A method name with no matching case
 * returns null. Missing or null arguments become null rather than causing a failure.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * MFEApollo 相关的接口方法
 */
public class MFEApollo$$Invoker extends BaseInvoker<MFEApollo> {

    @Override public String getName() { return "MFEApollo"; }

    /**
     * The script-side instance and constructor arguments are ignored. The new object holds no
     * state, since every method it reaches is static.
     */
    @Override public MFEApollo createInstance(JSValue instance, Object[] args) {
        return new MFEApollo();
    }

    @SuppressWarnings("WeakerAccess")
    @Override public Object invoke(MFEApollo object, String method, Object[] args) {
        Object result = null;
        switch (method) {
            case "getApolloParams":
                String id = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        // String.valueOf turns any non-null value into text, so an Integer 7
                        // arrives as "7".
                        id = String.valueOf(args[0]);
                    }
                }
                result = object.getApolloParams(id);
                break;
            case "isAllow":
                String key = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key = String.valueOf(args[0]);
                    }
                }
                result = object.isAllow(key);
                break;
            case "getParam": {
                String appid = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        appid = String.valueOf(args[0]);
                    }
                }
                String id2 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        id2 = String.valueOf(args[1]);
                    }
                }
                // For the third argument, a string holding a JSON object or array is parsed into a
                // generic object. Any other value, such as a plain string or a number, goes
                // through unchanged, and a missing one stays null.
                Object object1 = null;
                if (args.length > 2) {
                    if (args[2] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)args[2]) || HMGsonUtil.isJsonArray((String)args[2]))) {
                        object1 = HMGsonUtil.fromJson((String)args[2], new TypeToken<Object>(){}.getType());
                    } else {
                        object1 = args[2];
                    }
                }
                // Arguments keep their positions: the first becomes getParam's key and the second
                // its appid.
                result = object.getParam(appid, id2, object1);
                break;
            }
        }
        return result;
    }

}
