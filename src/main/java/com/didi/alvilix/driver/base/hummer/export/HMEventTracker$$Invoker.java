/*
 * Routes the JS call "setClickTrack" to HMEventTracker and turns the raw JS arguments into a view
 * and a callback. Any other method name returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMEventTracker$$Invoker extends BaseInvoker<HMEventTracker> {
    @Override
    public String getName() {
        return "HMEventTracker";
    }

    @Override
    public HMEventTracker createInstance(JSValue jsValue, Object[] args) {
        return new HMEventTracker();
    }

    @Override
    public Object invoke(HMEventTracker object, String methodName, Object[] args) {
        Object result = null;
        switch (methodName) {
            case "setClickTrack":
                // args[0] is a numeric view id looked up in mInstanceManager, with 0 used when it
                // is absent or null. args[1] is cast to JSCallback, or becomes null when absent.
                HMEventTracker.setClickTrack(mHummerContext.getContext(), (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0), args.length > 1 && args[1] != null ? (JSCallback) args[1] : null);
                break;
        }
        return result;
    }
}
