/*
 * Exposes the static HMXMic.checkRecord to JS as checkRecord on the HMXMic class. invoke matches
 * only that method name, reads the success and fail callbacks by position with null for missing
 * ones, and supplies the Android context from the bridge. createInstance ignores its arguments,
 * and every call returns null.
 */
package com.didi.hummerx.record;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXMic$$Invoker extends BaseInvoker<HMXMic> {
    @Override
    public String getName() {
        return "HMXMic";
    }

    @Override
    public HMXMic createInstance(JSValue jsValue, Object[] args) {
        return new HMXMic();
    }

    @Override
    public Object invoke(HMXMic instance, String jsMethodName, Object[] args) {
        if (jsMethodName.equals("checkRecord")) {
            JSCallback success = (args.length <= 0 || args[0] == null) ? null : (JSCallback) args[0];
            JSCallback fail = (args.length <= 1 || args[1] == null) ? null : (JSCallback) args[1];
            // Success and fail come from positions 0 and 1. The context comes from
            // mHummerContext.getContext(). The static checkRecord is called directly.
            HMXMic.checkRecord(this.mHummerContext.getContext(), success, fail);
        }
        return null;
    }
}
