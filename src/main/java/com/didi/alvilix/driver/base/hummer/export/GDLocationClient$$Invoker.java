/*
 * Routes script calls on the GDLocationClient component to GDLocationClient. Calls that read state
 * (interval, last location and stop flag) return their value directly. Listener and one-shot
 * location calls pass JSCallback arguments that GDLocationClient stores or calls later. Void
 * methods and unknown names return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class GDLocationClient$$Invoker extends BaseInvoker<GDLocationClient> {
    @Override
    public String getName() {
        return "GDLocationClient";
    }

    @Override
    public GDLocationClient createInstance(JSValue thisObject, Object[] args) {
        return new GDLocationClient();
    }

    @Override
    public Object invoke(GDLocationClient target, String method, Object[] args) {
        switch (method) {
            case "clearLocationChangedListener":
                target.clearLocationChangedListener();
                break;
            case "getCurrentLocInterval": {
                // The long and boolean results are boxed when returned through the Object return
                // type.
                return target.getCurrentLocInterval();
            }
            case "getLastLocation": {
                return target.getLastLocation();
            }
            case "isStopLocation": {
                return target.isStopLocation();
            }
            case "onError": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.onError(callback);
                break;
            }
            case "onLocationChanged": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.onLocationChanged(callback);
                break;
            }
            case "pauseSafePlugin":
                target.pauseSafePlugin();
                break;
            case "removeLocationChangedListener": {
                // A null callback is passed through, and removeLocationChangedListener ignores it.
                // Removal only succeeds for a callback equal to one added through
                // onLocationChanged.
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                target.removeLocationChangedListener(callback);
                break;
            }
            case "resumeSafePlugin":
                target.resumeSafePlugin();
                break;
            case "startLocation":
                target.startLocation();
                break;
            case "startLocationOnce": {
                // Both callbacks may be absent here. However, startLocationOnce returns without
                // locating when the first one is null.
                JSCallback resultCallback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                JSCallback failedCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                target.startLocationOnce(resultCallback, failedCallback);
                break;
            }
            case "stopLocation":
                target.stopLocation();
                break;
        }
        return null;
    }
}
