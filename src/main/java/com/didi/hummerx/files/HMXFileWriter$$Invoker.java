/*
 * Dispatches the JavaScript writeString call on HMXFileWriter to its static method. The path and
 * content come from the first two args and are stringified, so passing the number 42 as content
 * writes "42". A missing or null argument becomes null, and FileManager then rejects a null
 * content with JS_PARAM_ERROR.
 */
package com.didi.hummerx.files;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXFileWriter$$Invoker extends BaseInvoker<HMXFileWriter> {

    public String getName() {
        return "HMXFileWriter";
    }

    public HMXFileWriter createInstance(JSValue data, Object[] args) {
        return new HMXFileWriter();
    }

    public Object invoke(HMXFileWriter target, String jsMethodName, Object[] args) {
        switch (jsMethodName) {
            case "writeString": {
                String targetPath = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String source = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                JSCallback successCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback failCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                HMXFileWriter.writeString(targetPath, source, successCallback, failCallback);
                break;
            }
        }
        return null;
    }

}
