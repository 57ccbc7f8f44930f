/*
 * Bridge that maps script calls onto HMXLocalPush's static methods, converting the untyped
 * argument array into the types each method expects. It always returns null, so push results reach
 * scripts only through the callbacks passed to push.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * {@link HMXLocalPush} 的代理类
 */
public class HMXLocalPush$$Invoker extends BaseInvoker<HMXLocalPush> {

    @Override
    public String getName() {
        return "HMXLocalPush";
    }

    @Override
    public HMXLocalPush createInstance(JSValue ref, Object[] args) {
        return new HMXLocalPush();
    }

    @Override
    public Object invoke(HMXLocalPush component, String method, Object[] args) {
        switch(method) {
            case "push":
                // The first argument is parsed with Gson into NotifyParams when it is a JSON
                // object or array string. Otherwise it is cast directly, so an argument of another
                // type throws ClassCastException. Arguments two and three are the success and
                // error callbacks, and absent ones become null.
                HMXLocalPush.push(mHummerContext.getContext(),args.length > 0 ? (HMXLocalPush.NotifyParams) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new TypeToken<HMXLocalPush.NotifyParams>(){}.getType()) : args[0]) : null,args.length > 1 && args[1] != null ? (JSCallback) args[1] : null,args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
            case "remove":
                HMXLocalPush.remove( mHummerContext.getContext(), args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                break;
            case "setEventListener":
                // These two calls pass the HummerContext itself, not its Android Context, because
                // the listener key is built from its namespace.
                HMXLocalPush.setEventListener( mHummerContext, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null, args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
            case "removeEventListener":
                HMXLocalPush.removeEventListener( mHummerContext, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null);
                break;
        }
        return null;
    }
}
