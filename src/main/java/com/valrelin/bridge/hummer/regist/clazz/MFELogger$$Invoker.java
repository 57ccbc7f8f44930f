/*
 * Bridges script calls on the "MFELogger" component to MFELogger's static logging methods. Five of
 * the six cases have one shape: a tag taken as text from the first argument and a message map
 * parsed from a JSON string in the second. setLogType instead takes a single number. Every branch
 * returns null because result is never assigned, and an unmatched method name does nothing.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFELogger$$Invoker extends BaseInvoker<MFELogger> {

    @Override public String getName() { return "MFELogger"; }

    /**
     * The script instance and arguments are ignored. The target methods are static, so the
     * instance carries no state.
     */
    @Override public MFELogger createInstance(JSValue instance, Object[] args) {
        return new MFELogger();
    }

    @SuppressWarnings("WeakerAccess")
    @Override public Object invoke(MFELogger object, String method, Object[] args) {
        Object result = null;
        switch (method) {
            case "debugEvent":
                String tag = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        tag = String.valueOf(args[0]);
                    }
                }
                // The second argument must be a JSON object string such as {"k":1}. Any other
                // non-null type fails the cast with ClassCastException, and a missing or null
                // value leaves the map null.
                Map<String, Object> msg = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        msg = HMGsonUtil.fromJson((String)args[1],
                                new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                // The tag and map reach the logger even when null, since nothing here supplies
                // defaults.
                object.debugEvent(tag, msg);
                break;
            // errorEvent, infoEvent, traceEvent and warnEvent repeat the debugEvent conversion
            // exactly and differ only in the target method.
            case "errorEvent": {
                String tag2 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        tag2 = String.valueOf(args[0]);
                    }
                }
                Map<String, Object> msg2 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        msg2 = HMGsonUtil.fromJson((String)args[1],
                                new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                object.errorEvent(tag2, msg2);
                break;
            }
            case "infoEvent": {
                String tag3 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        tag3 = String.valueOf(args[0]);
                    }
                }
                Map<String, Object> msg3 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        msg3 = HMGsonUtil.fromJson((String)args[1],
                                new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                object.infoEvent(tag3, msg3);
                break;
            }
            case "setLogType": {
                // A missing or null argument leaves the level at 0.
                int i = 0;
                if (args.length > 0) {
                    if (args[0] != null) {
                        // Any Number is accepted and truncated toward zero, so 2.9 becomes 2. A
                        // non-numeric value fails the cast.
                        i = ((Number) args[0]).intValue();
                    }
                }
                object.setLogType(i);
                break;
            }
            case "traceEvent": {
                String tag4 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        tag4 = String.valueOf(args[0]);
                    }
                }
                Map<String, Object> msg4 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        msg4 = HMGsonUtil.fromJson((String)args[1],
                                new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                object.traceEvent(tag4, msg4);
                break;
            }
            case "warnEvent": {
                String tag5 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        tag5 = String.valueOf(args[0]);
                    }
                }
                Map<String, Object> msg5 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        msg5 = HMGsonUtil.fromJson((String)args[1],
                                new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                object.warnEvent(tag5, msg5);
                break;
            }
        }
        return result;
    }

}
