/*
 * Bridges JavaScript calls on HMXScreenShot to Java. invoke reads positional params, resolves the
 * target view from an instance id, and calls the static takeScreenShot with the context from
 * mHummerContext. Unknown method names fall through and return null.
 */
package com.didi.hummerx.photo;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMXScreenShot$$Invoker extends BaseInvoker<HMXScreenShot> {

    @Override
    public String getName() {
        return "HMXScreenShot";
    }

    @Override
    public HMXScreenShot createInstance(JSValue instanceValue, Object[] instanceParams) {
        return new HMXScreenShot();
    }

    @Override
    public Object invoke(HMXScreenShot instance, String methodName, Object[] params) {
        switch (methodName) {
            case "takeScreenShot":
                // Unlike the album invoker, the first argument is a numeric instance id rather
                // than a view. When it is missing or null the id stays 0, and that id is what gets
                // looked up in mInstanceManager.
                long param_instanceId = 0;
                if (params.length > 0 && params[0] != null) {
                    param_instanceId = ((Number) params[0]).longValue();
                }
                HMBase param_target = (HMBase) mInstanceManager.get(param_instanceId);

                String param_filename = null;
                if (params.length > 1 && params[1] != null) {
                    param_filename = String.valueOf(params[1]);
                }

                // A missing level stays 0f, which Save2StorageHelper turns into compression level
                // 0.
                float param_compressLevel = 0f;
                if (params.length > 2 && params[2] != null) {
                    param_compressLevel = ((Number) params[2]).floatValue();
                }

                JSCallback param_successCallback = null;
                if (params.length > 3 && params[3] != null) {
                    param_successCallback = (JSCallback) params[3];
                }

                JSCallback param_failCallback = null;
                if (params.length > 4 && params[4] != null) {
                    param_failCallback = (JSCallback) params[4];
                }

                HMXScreenShot.takeScreenShot(mHummerContext.getContext(), param_target, param_filename,
                        param_compressLevel, param_successCallback, param_failCallback);
                return null;
        }
        return null;
    }
}
