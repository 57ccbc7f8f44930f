/*
 * Routes the two script calls of the "HMAccessibilityUtil" component to the static methods of
 * HMAccessibilityUtil, always passing the Android Context from mHummerContext as the first
 * argument. Because both targets are static, the created instance carries no state.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMAccessibilityUtil$$Invoker extends BaseInvoker<HMAccessibilityUtil> {
    @Override
    public String getName() {
        return "HMAccessibilityUtil";
    }

    @Override
    public HMAccessibilityUtil createInstance(JSValue jsValue, Object[] args) {
        return new HMAccessibilityUtil();
    }

    @Override
    public Object invoke(HMAccessibilityUtil instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setAccessibilityDisable": {
                // A missing or null flag means false, so the plain delegate is installed.
                boolean isDisable = args.length > 0 && args[0] != null ? (Boolean)args[0] : false;
                instance.setAccessibilityDisable(mHummerContext.getContext(), isDisable);
                return null;
            }
            case "setViewAccessibilityDisable": {
                long id = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                // A missing id falls back to 0; if the lookup yields null, the target method
                // returns early with no change.
                HMBase viewNode = (HMBase) mInstanceManager.get(id);

                boolean isDisable = args.length > 1 && args[1] != null ? (Boolean)args[1] : false;

                instance.setViewAccessibilityDisable(mHummerContext.getContext(), viewNode, isDisable);
                return null;
            }

            default:
                return null;
        }
    }
}
