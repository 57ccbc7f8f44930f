/*
 * Routes Hummer script calls named checkRequiredPermissions and requestPermissions to the static
 * methods of HMXIFloatPermission. It supplies the Android Context from the invoker's Hummer
 * context and takes the success and fail callbacks from positional arguments. The component
 * instance passed to invoke is not used, since both targets are static, and any other name returns
 * null.
 */
package com.didi.hummerx2.internal.drtc;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXIFloatPermission$$Invoker extends BaseInvoker<HMXIFloatPermission> {
    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public String getName() {
        return "HMXIFloatPermission";
    }

    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public HMXIFloatPermission createInstance(JSValue value, Object[] args) {
        return new HMXIFloatPermission();
    }

    @Override // com.didi.hummer.render.component.view.BaseInvoker
    public Object invoke(HMXIFloatPermission permission, String methodName, Object[] args) {
        switch (methodName) {
            case "checkRequiredPermissions":
                checkRequiredPermissions(args);
                return null;
            case "requestPermissions":
                requestPermissions(args);
                return null;
            default:
                return null;
        }
    }

    private void checkRequiredPermissions(Object[] args) {
        HMXIFloatPermission.checkRequiredPermissions(this.mHummerContext.getContext(), args.length > 0 ? (JSCallback) args[0] : null, args.length > 1 ? (JSCallback) args[1] : null);
    }

    private void requestPermissions(Object[] args) {
        // Arguments are permission string, success callback and fail callback; a null permission
        // stays null instead of becoming the text "null".
        HMXIFloatPermission.requestPermissions(this.mHummerContext.getContext(), args.length > 0 ? args[0] != null ? String.valueOf(args[0]) : null : null, args.length > 1 ? (JSCallback) args[1] : null, args.length > 2 ? (JSCallback) args[2] : null);
    }
}
