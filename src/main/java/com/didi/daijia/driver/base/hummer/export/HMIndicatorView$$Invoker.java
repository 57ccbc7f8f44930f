/*
 * Bridges script calls to HMIndicatorView. getName gives the script-side name, and createInstance
 * builds the native view for each new script object. invoke maps a method name string onto the
 * call of the same name on that view. Child arguments arrive as numeric ids, which are looked up
 * in mInstanceManager and cast to HMBase before being passed on.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMIndicatorView$$Invoker extends BaseInvoker<HMIndicatorView> {
    @Override
    public String getName() {
        return "HMIndicatorView";
    }

    @Override
    public HMIndicatorView createInstance(JSValue object, Object[] arguments) {
        // The tag name is optional: any non-null first argument becomes text through
        // String.valueOf, so a number 3 becomes "3", and a missing or null one leaves it null.
        String tagName = null;
        if(arguments.length > 0 && arguments[0] != null){
            tagName = String.valueOf(arguments[0]);
        }
        return new HMIndicatorView(mHummerContext, object, tagName);
    }

    @Override
    public Object invoke(HMIndicatorView target, String method, Object[] arguments) {
        switch (method) {
            case "start":
                target.start();
                break;
            case "stop":
                target.stop();
                break;
            case "layout":
                target.layout();
                break;
            case "appendChild":
                // A missing or null first argument falls back to id 0. Otherwise the argument must
                // be a Number, and longValue truncates it, so 12.0 becomes id 12.
                target.appendChild((HMBase) mInstanceManager.get(arguments.length > 0 && arguments[0] != null ? ((Number)arguments[0]).longValue() : 0));
                break;
            case "removeChild":
                target.removeChild((HMBase) mInstanceManager.get(arguments.length > 0 && arguments[0] != null ? ((Number)arguments[0]).longValue() : 0));
                break;
            case "removeAll":
                target.removeAll();
                break;
            case "replaceChild":
                // Both ids are read the same way, the first from arguments[0] and the second from
                // arguments[1], and each defaults to 0.
                target.replaceChild((HMBase) mInstanceManager.get(arguments.length > 0 && arguments[0] != null ? ((Number)arguments[0]).longValue() : 0), (HMBase) mInstanceManager.get(arguments.length > 1 && arguments[1] != null ? ((Number)arguments[1]).longValue() : 0));
                break;
            case "insertBefore":
                target.insertBefore((HMBase) mInstanceManager.get(arguments.length > 0 && arguments[0] != null ? ((Number)arguments[0]).longValue() : 0), (HMBase) mInstanceManager.get(arguments.length > 1 && arguments[1] != null ? ((Number)arguments[1]).longValue() : 0));
                break;
            case "empty":
                target.empty();
                break;
            case "getElementById":
                String id = null;
                if(arguments.length > 0 && arguments[0] != null){
                    id = String.valueOf(arguments[0]);
                }
                // Returns null if no element matches the id.
                HMBase element = target.getElementById(id);
                return element != null ? element.getJSValue() : null;
        }
        // Unknown method names, and every case except getElementById, end here with a null result.
        return null;
    }
}
