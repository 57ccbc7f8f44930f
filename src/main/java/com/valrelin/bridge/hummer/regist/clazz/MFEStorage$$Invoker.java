/*
 * Bridges script calls on the "MFEStorage" component to MFEStorage's static key-value methods.
 * exist and getData return their result to the script, while remove and setData return null, as
 * does an unknown method name. Keys are taken as text from the first argument. setData's value is
 * parsed from a JSON object string into a HashMap.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MFEStorage$$Invoker extends BaseInvoker<MFEStorage> {

    @Override public String getName() { return "MFEStorage"; }

    /**
     * The script instance and arguments are ignored because every storage method is static.
     */
    @Override public MFEStorage createInstance(JSValue instance, Object[] args) {
        return new MFEStorage();
    }

    @SuppressWarnings("WeakerAccess")
    @Override public Object invoke(MFEStorage object, String method, Object[] args) {
        Object result = null;
        switch (method) {
            case "exist": {
                String key = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        // String.valueOf turns a non-null key of any type into text, so a numeric
                        // key 10 becomes "10". A missing key is passed as null.
                        key = String.valueOf(args[0]);
                    }
                }
                result = object.exist(key);
                break;
            }
            case "getData": {
                String key2 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key2 = String.valueOf(args[0]);
                    }
                }
                result = object.getData(key2);
                break;
            }
            case "remove": {
                String key3 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key3 = String.valueOf(args[0]);
                    }
                }
                object.remove(key3);
                break;
            }
            case "setData": {
                String key4 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key4 = String.valueOf(args[0]);
                    }
                }
                // The value must be a JSON object string such as {"a":1}. Another non-null type
                // fails the cast, and a missing value is passed to setData as null.
                java.util.HashMap<String, Object> value = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        value = HMGsonUtil.fromJson((String)args[1], new TypeToken<java.util.HashMap<String, Object>>(){}.getType());
                    }
                }
                object.setData(key4, value);
                break;
            }
        }
        return result;
    }

}
