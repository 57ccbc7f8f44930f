/*
 * Creates HMVerifyText components from script, passing the context, the script value and the first
 * argument as a string view id. It dispatches startEdit, clearText and setBoxCount to them.
 * Missing arguments fall back to a null id, a count of 0 and no callback. Unknown method names do
 * nothing, and every call returns null.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMVerifyText$$Invoker extends BaseInvoker<HMVerifyText> {

    @Override
    public String getName() {
        return "HMVerifyText";
    }

    @Override
    public HMVerifyText createInstance(JSValue jsValue, Object[] args) {
        String viewId;
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        } else {
            viewId = null;
        }
        return new HMVerifyText(mHummerContext, jsValue, viewId);
    }

    @Override
    public Object invoke(final HMVerifyText instance, String methodName, Object[] args) {
        switch (methodName) {
            case "startEdit":
            {
                instance.startEdit();
                break;
            }
            case "clearText":
            {
                instance.clearText();
                break;
            }
            case "setBoxCount":
            {
                int count;
                // intValue truncates a numeric argument, so 4.7 becomes 4.
                if (args.length > 0 && args[0] != null) {
                    count = ((Number) args[0]).intValue();
                } else {
                    count = 0;
                }
                JSCallback finishCallback;
                if (args.length > 1 && args[1] != null) {
                    // Any non-null value in the second slot is cast to JSCallback.
                    finishCallback = (JSCallback) args[1];
                } else {
                    finishCallback = null;
                }
                instance.setBoxCount(count, finishCallback);
                break;
            }
        }
        return null;
    }
}
