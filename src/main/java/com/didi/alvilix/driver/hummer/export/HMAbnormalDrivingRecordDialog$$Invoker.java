/*
 * Dispatches script calls on the "HMAbnormalDrivingRecordDialog" component to the Java class by
 * method name. Only "showDialog" is handled, and it is static, so the instance argument goes
 * unused. Any other name does nothing, and every call returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMAbnormalDrivingRecordDialog$$Invoker extends BaseInvoker<HMAbnormalDrivingRecordDialog> {
    public HMAbnormalDrivingRecordDialog$$Invoker() {
    }

    public String getName() {
        return "HMAbnormalDrivingRecordDialog";
    }

    public HMAbnormalDrivingRecordDialog createInstance(JSValue arg, Object[] args) {
        return new HMAbnormalDrivingRecordDialog();
    }

    public Object invoke(HMAbnormalDrivingRecordDialog instance, String methodName, Object[] args) {
        switch (methodName) {
            case "showDialog":
                // A missing or null first argument becomes a null callback, which showDialog
                // accepts.
                HMAbnormalDrivingRecordDialog.showDialog((args.length <= 0 || args[0] == null) ? null : (JSCallback) args[0]);
                break;
            default:
        }

        return null;
    }
}
