/*
 * Routes the script call "faceDetect" to HMFaceDetect's static method after converting its two
 * arguments from script values.
 */
package com.didi.alvilix.hummer.component;

import com.didi.alvilix.face.FaceModel;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMFaceDetect$$Invoker extends BaseInvoker<HMFaceDetect>{

    @Override
    public HMFaceDetect createInstance(JSValue jsObject, Object[] params) {
        return new HMFaceDetect();
    }

    @Override
    public Object invoke(HMFaceDetect instance, String method, Object[] params) {
        // An unknown method name falls through and returns null.
        switch(method){
			case "faceDetect": {
				FaceModel faceModel = null;
				if (params.length > 0) {
					Object firstArg = params[0];
					// A String for which HMGsonUtil.e returns false is parsed as FaceModel JSON;
					// any other value, including null, is cast directly.
					faceModel = firstArg instanceof String && !HMGsonUtil.e((String) firstArg)
						? HMGsonUtil.fromJson((String) params[0], new TypeToken<FaceModel>(){}.getType())
						: (FaceModel) params[0];
				}
				JSCallback jSCallback = null;
				if (params.length > 1) {
					Object secondArg = params[1];
					// A missing or null second argument leaves the callback null, so the result is
					// only logged.
					jSCallback = secondArg != null ? (JSCallback) secondArg : null;
				}
				HMFaceDetect.faceDetect(faceModel, jSCallback);
				return null;
			}
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMFaceDetect";
    }
}
