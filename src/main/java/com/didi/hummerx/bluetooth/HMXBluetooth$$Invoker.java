/*
 * Routes script calls to the static methods of HMXBluetooth by name, pulling callbacks out of the
 * positional argument array. Both handled methods receive the Android Context read from the
 * inherited mHummerContext field, not anything passed by the script. createInstance builds a plain
 * HMXBluetooth that invoke does not use.
 */
package com.didi.hummerx.bluetooth;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class HMXBluetooth$$Invoker extends BaseInvoker<HMXBluetooth> {

    @Override
    public String getName() {
        return "HMXBluetooth";
    }

    @Override
    public Object invoke(HMXBluetooth instance, String method, Object[] args) {
                switch (method) {
            case "startScan":
                JSCallback callback;
                // Absent or null arguments become null callbacks; the second slot is read the same
                // way.
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                } else {
                    callback = null;
                }
                JSCallback errorCallback;
                if (args.length > 1 && args[1] != null) {
                    errorCallback = (JSCallback) args[1];
                } else {
                    errorCallback = null;
                }
                HMXBluetooth.startScan(mHummerContext.getContext(), callback, errorCallback);
                return null;
                case "isBleOpen":
                    JSCallback openCallback;
                    // Only the first argument is read; any further arguments are ignored.
                    if (args.length > 0 && args[0] != null) {
                        openCallback = (JSCallback) args[0];
                    } else {
                        openCallback = null;
                    }
                    HMXBluetooth.isBleOpen(mHummerContext.getContext(), openCallback);
                    return null;
        }
        // Names other than these two return null without doing anything.
        return null;
    }

    @Override
    public HMXBluetooth createInstance(JSValue jsThis, Object[] args) {
        return new HMXBluetooth();
    }

}
