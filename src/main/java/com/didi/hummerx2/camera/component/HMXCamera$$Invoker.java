/*
 * Bridges script calls on HMXCamera to Java. onCreateInstance builds one HMXCamera per script
 * object. onInvoke reads the takePicture arguments by position: quality, button map, success
 * function and fail function. Any argument that is missing or null keeps its default of 0.0f or
 * null. getName returns the component key that script code uses.
 */
package com.didi.hummerx2.camera.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXCamera$$Invoker extends BaseInvoker<HMXCamera> {

    @Override   
    public HMXCamera onCreateInstance(HummerContext c, Object[] p) {
        return new HMXCamera(c);
    }

    @Override
    public Object onInvoke(HummerContext c, HMXCamera i, String methodName, Object[] p) {
        switch (methodName) {
            case "takePicture":
                float arg_qualityScale = 0.0f;
                if (p.length > 0 && p[0] != null) { arg_qualityScale = HummerObjectUtil.f(p[0]); }
                Map<String, Object> arg_camera_buttons = null;
                // The Gson TypeToken keeps the generic Map<String, Object> target type past
                // erasure, so the script object is rebuilt as a string-keyed map before the
                // unchecked cast.
                if (p.length > 1 && p[1] != null) { arg_camera_buttons = (Map<String, Object>) HummerObjectUtil.toJavaObject(p[1], new TypeToken<Map<String, Object>>(){}.getType()); }
                JsiFunction arg_jsSuccessCallback = null;
                if (p.length > 2 && p[2] != null) { arg_jsSuccessCallback = (JsiFunction) HummerObjectUtil.toObjectValue(p[2]); }
                JsiFunction arg_jsFailCallback = null;
                if (p.length > 3 && p[3] != null) { arg_jsFailCallback = (JsiFunction) HummerObjectUtil.toObjectValue(p[3]); }
                i.takePicture(c, arg_qualityScale, arg_camera_buttons, arg_jsSuccessCallback, arg_jsFailCallback);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXCamera";
    }
}
