/*
 * Bridges script calls to the QR scanner view. createInstance turns an optional first argument
 * into the view's tag. invoke dispatches the method name to startScan, setScanListener or stopScan
 * on the given instance. A missing or null argument becomes null, an unknown name does nothing,
 * and invoke returns null in every case.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMQRCodeScanerView$$Invoker extends BaseInvoker<HMQRCodeScanerView> {
    @Override
    public String getName() {
        return "HMQRCodeScanerView";
    }

    @Override
    public HMQRCodeScanerView createInstance(JSValue thisObj, Object[] args) {
        String viewTag = null;
        // Any non-null first argument becomes its String.valueOf text, so a number 7 gives the tag
        // "7".
        if (args.length > 0 && args[0] != null) {
            viewTag = String.valueOf(args[0]);
        }
        return new HMQRCodeScanerView(mHummerContext, thisObj, viewTag);
    }

    @Override
    public Object invoke(HMQRCodeScanerView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "startScan":
                instance.startScan();
                break;
            case "setScanListener":
                JSCallback param_successListener = null;
                if (args.length > 0 && args[0] != null) {
                    // Each listener may be left out and is then passed on as null; a non-null
                    // argument must be a JSCallback for this cast to succeed.
                    param_successListener = (JSCallback) (args[0]);
                }
                JSCallback param_failListener = null;
                if (args.length > 1 && args[1] != null) {
                    param_failListener = (JSCallback) (args[1]);
                }
                instance.setScanListener(param_successListener, param_failListener);
                break;
            case "stopScan":
                instance.stopScan();
                break;
        }
        return null;
    }
}
