/*
 * Routes the single faceDetect call from script to a new DJFaceDetect, turning the first argument
 * into a DJFaceModel and the second into an optional callback.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.face.DJFaceModel;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;
import com.didi.daijia.driver.base.hummer.export.DJFaceDetect;

public class FaceDetect$$Invoker extends BaseInvoker<DJFaceDetect> {
    @Override
    public String getName() {
        return "FaceDetect";
    }

    @Override
    public DJFaceDetect createInstance(JSValue thisObject, Object[] args) {
        return new DJFaceDetect();
    }

    @Override
    public Object invoke(DJFaceDetect target, String method, Object[] args) {
        switch (method) {
            case "faceDetect":
                // A String holding a JSON object or array is parsed by Gson into a DJFaceModel.
                // Any other value, including an existing model or null, is cast directly, and a
                // value of another type throws ClassCastException.
                DJFaceModel model = args.length > 0 ? (DJFaceModel) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DJFaceModel>() {
                }.getType()) : args[0]) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                target.faceDetect(model, callback);
                break;
        }
        return null;
    }
}
