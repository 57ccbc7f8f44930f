/*
 * Dispatches calls from script, by method name, onto HMXIFaceDetect and unpacks the untyped
 * argument array into typed parameters; only checkRecentFaceResult yields a value, and every other
 * method and any unknown name return null.
 */
package com.didi.hummerx.internal.face;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXIFaceDetect$$Invoker extends BaseInvoker<HMXIFaceDetect> {
    @Override
    public Object invoke(HMXIFaceDetect hmxiFaceDetect, String method, Object[] args) {
        Object result = null;
        switch (method) {
            case "startDetectFace":
                com.didi.hummerx.internal.face.bean.FaceDetectParam param = null;
                if (args.length > 0) {
                    // A string holding a JSON object or array is parsed by Gson into
                    // FaceDetectParam; any other value is cast as is, so null stays null and an
                    // unrelated type throws ClassCastException.
                    param = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.face.bean.FaceDetectParam>() {}.getType()) : (com.didi.hummerx.internal.face.bean.FaceDetectParam) args[0];
                }
                com.didi.hummer.core.engine.JSCallback callback = null;
                // The callback is optional; a short argument array or a null entry leaves it null,
                // and recognition still runs without reporting back.
                if (args.length > 1 && args[1] != null) {
                    callback = (com.didi.hummer.core.engine.JSCallback) args[1];
                }
                hmxiFaceDetect.startDetectFace(param, callback);
                break;
            case "cancelCurrentProcess":
                hmxiFaceDetect.cancelCurrentProcess();
                break;
            case "checkRecentFaceResult":
                result = hmxiFaceDetect.checkRecentFaceResult();
                break;
            case "clearRecentFaceResult":
                hmxiFaceDetect.clearRecentFaceResult();
                break;
        }
        return result;
    }

    @Override
    public String getName() {
        return "HMXIFaceDetect";
    }

    @Override
    public HMXIFaceDetect createInstance(JSValue jsValue, Object[] args) {
        // Arguments are ignored; every exposed method is static, so all instances share the same
        // cached result.
        return new HMXIFaceDetect();
    }
}
