/*
 * Bridges script calls to an HMTipsDialog by naming the component, creating a new dialog for each
 * script instance with no constructor arguments, and routing method names to Java calls. For
 * "show", the first two arguments are numeric ids that are looked up in the instance manager to
 * get the content view and the second view; a missing id becomes 0 before the lookup. Unknown
 * method names do nothing, and every call returns null.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMTipsDialog$$Invoker extends BaseInvoker<HMTipsDialog> {

    @Override
    public String getName() {
        return "HMTipsDialog";
    }

    @Override
    public HMTipsDialog createInstance(JSValue jsValue, Object[] args) {
        return new HMTipsDialog();
    }

    @Override
    public Object invoke(final HMTipsDialog instance, String methodName, Object[] args) {
        switch (methodName) {
            // Both names lead to the same dismiss call.
            case "hide":
            case "dismiss":
            {
                instance.dismiss();
                break;
            }
            case "show":
            {
                long customViewId;
                if (args.length > 0 && args[0] != null) {
                    customViewId = ((Number) args[0]).longValue();
                } else {
                    customViewId = 0L;
                }
                HMBase hmBase = (HMBase) mInstanceManager.get(customViewId);
                long bgView;
                if (args.length > 1 && args[1] != null) {
                    bgView = ((Number) args[1]).longValue();
                } else {
                    bgView = 0L;
                }
                HMBase hmBase2 = (HMBase) mInstanceManager.get(bgView);
                instance.show(mHummerContext.getContext(), hmBase, hmBase2);
                break;
            }
        }
        return null;
    }
}
