/*
 * Bridges script calls to HMXIHttpClient. onCreateInstance builds a client from the given context,
 * and onInvoke maps a method name plus a raw argument array onto the matching Java method. Every
 * branch reads the same three slots in the same order: a Request converted through a Gson
 * TypeToken, then a success function, then a fail function. getName returns the same name as the
 * component's HMComponent annotation.
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

public class HMXIHttpClient$$Invoker extends BaseInvoker<HMXIHttpClient> {

    @Override
    public HMXIHttpClient onCreateInstance(HummerContext hummerContext, Object[] objects) {
        // The argument array is ignored; the context is the only input the constructor takes.
        return new HMXIHttpClient(hummerContext);
    }


    @Override
    public Object onInvoke(HummerContext hummerContext, HMXIHttpClient object, String s, Object[] objects) {
        // Names other than the four cases fall through with no effect. Every path returns null,
        // because the client's methods report outcomes only through the callbacks.
        switch (s) {
            case "download":
                HMXIHttpClient.Request p1 = null;
                // A short array or a null slot leaves the parameter null. For example, a call with
                // only a request passes null for both callbacks, and the client then skips
                // whichever callback is missing. The anonymous TypeToken subclass carries the full
                // Request type to the converter.
                if (objects.length > 0 && null != objects[0]) {
                    p1 = (HMXIHttpClient.Request) HummerObjectUtil.toJavaObject(objects[0], new TypeToken<HMXIHttpClient.Request>() {}.getType());
                }
                JsiFunction p2 = null;
                if (objects.length > 1 && null != objects[1]) {
                    // If the converted value is not a JsiFunction, this cast throws
                    // ClassCastException instead of yielding null.
                    p2 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[1]);
                }
                JsiFunction p3 = null;
                if (objects.length > 2 && null != objects[2]) {
                    p3 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[2]);
                }
                // The context is passed again per call because the client forwards it to the
                // interceptors before doing anything else.
                object.download(hummerContext, p1, p2, p3);
                break;

            case "get":
                HMXIHttpClient.Request p12 = null;
                if (objects.length > 0 && null != objects[0]) {
                    p12 = (HMXIHttpClient.Request) HummerObjectUtil.toJavaObject(objects[0], new TypeToken<HMXIHttpClient.Request>() {}.getType());
                }
                JsiFunction p22 = null;
                if (objects.length > 1 && null != objects[1]) {
                    p22 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[1]);
                }
                JsiFunction p32 = null;
                if (objects.length > 2 && null != objects[2]) {
                    p32 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[2]);
                }
                object.get(hummerContext, p12, p22, p32);
                break;

            case "post":
                HMXIHttpClient.Request p13 = null;
                if (objects.length > 0 && null != objects[0]) {
                    p13 = (HMXIHttpClient.Request) HummerObjectUtil.toJavaObject(objects[0], new TypeToken<HMXIHttpClient.Request>() {}.getType());
                }
                JsiFunction p23 = null;
                if (objects.length > 1 && null != objects[1]) {
                    p23 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[1]);
                }
                JsiFunction p33 = null;
                if (objects.length > 2 && null != objects[2]) {
                    p33 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[2]);
                }
                object.post(hummerContext, p13, p23, p33);
                break;

            case "put":
                HMXIHttpClient.Request p14 = null;
                if (objects.length > 0 && null != objects[0]) {
                    p14 = (HMXIHttpClient.Request) HummerObjectUtil.toJavaObject(objects[0], new TypeToken<HMXIHttpClient.Request>() {}.getType());
                }
                JsiFunction p24 = null;
                if (objects.length > 1 && null != objects[1]) {
                    p24 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[1]);
                }
                JsiFunction p34 = null;
                if (objects.length > 2 && null != objects[2]) {
                    p34 = (JsiFunction) HummerObjectUtil.toObjectValue(objects[2]);
                }
                object.put(hummerContext, p14, p24, p34);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXIHttpClient";
    }
}
