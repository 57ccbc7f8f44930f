/*
 * Maps script calls on HMFixedHeightBottomDialog to its instance methods. createInstance builds
 * the dialog with the Android context held by the current Hummer context. invoke dispatches
 * dismiss, setContentView and show, and always returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMFixedHeightBottomDialog$$Invoker extends BaseInvoker<HMFixedHeightBottomDialog> {
    @Override
    public String getName() {
        return "HMFixedHeightBottomDialog";
    }

    @Override
    public HMFixedHeightBottomDialog createInstance(JSValue jsValue, Object[] args) {
        return new HMFixedHeightBottomDialog(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMFixedHeightBottomDialog instance, String methodName, Object[] args) {
        switch (methodName) {
            case "dismiss": {
                instance.dismiss();
                break;
            }
            case "setContentView": {
                // The argument is the numeric id of a script-side view. It is looked up in
                // mInstanceManager and cast to HMBase. With no argument the id stays 0, and that
                // id is what gets looked up.
                long value = 0;
                if (args.length > 0 && args[0] != null) {
                    value = ((Number) args[0]).longValue();
                }
                instance.setContentView((HMBase) mInstanceManager.get(value));
                break;
            }
            case "show": {
                instance.show();
                break;
            }
        }
        return null;
    }

}
