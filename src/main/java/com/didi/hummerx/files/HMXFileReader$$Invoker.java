/*
 * Dispatches the JavaScript readString call on HMXFileReader to its static method, taking the path
 * and two callbacks from args by position. A missing or null argument becomes null, and a
 * non-callback value in a callback slot throws ClassCastException. Any other method name does
 * nothing, and invoke always returns null.
 */
package com.didi.hummerx.files;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXFileReader$$Invoker extends BaseInvoker<HMXFileReader> {

    public String getName() {
        return "HMXFileReader";
    }

    public HMXFileReader createInstance(JSValue data, Object[] args) {
        return new HMXFileReader();
    }

    public Object invoke(HMXFileReader target, String jsMethodName, Object[] args) {
        switch (jsMethodName) {
            case "readString": {
                String targetPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback successCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback failCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXFileReader.readString(targetPath, successCallback, failCallback);
                break;
            }
        }
        return null;
    }

}
