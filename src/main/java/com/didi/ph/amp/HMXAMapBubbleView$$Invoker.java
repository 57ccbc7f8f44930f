/*
 * Bridges script calls on an HMXAMapBubbleView to the view's instance methods. createInstance
 * builds the view with the invoker's Hummer context. invoke dispatches by name and turns numeric
 * arguments into child views by looking up their ids in mInstanceManager, so children must already
 * be registered there. Void methods return null, and an unknown name also yields null.
 */
package com.didi.ph.amp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HMXAMapBubbleView$$Invoker extends BaseInvoker<HMXAMapBubbleView> {

    @Override
    public String getName() {
        return "HMXAMapBubbleView";
    }

    @Override
    public HMXAMapBubbleView createInstance(JSValue param, Object[] params) {
        // An optional first argument becomes the view name. A non-string value goes through
        // String.valueOf; for example, a Double 7.0 becomes "7.0".
        String arg0 = null;
        if (params.length > 0) {
            arg0 = params[0] == null ? null : String.valueOf(params[0]);
        }
        return new HMXAMapBubbleView(mHummerContext, param, arg0);
    }

    @Override
    public Object invoke(HMXAMapBubbleView instance, String methodName, Object[] params) {
        Object result = null;
        switch (methodName) {
            case "empty":
                // empty, layout and removeAll take no arguments, so params is not read for them.
                instance.empty();
                result = null;
                break;
            case "layout":
                instance.layout();
                result = null;
                break;
            case "replaceChild":
                long arg0 = 0;
                if (params.length > 0) {
                    // Ids arrive as script numbers. A null or missing argument gives id 0, which
                    // is looked up like any other id.
                    arg0 = params[0] == null ? 0 : ((Number) params[0]).longValue();
                }
                HMBase arg00 = (HMBase) mInstanceManager.get(arg0);
                long arg1 = 0;
                if (params.length > 1) {
                    arg1 = params[1] == null ? 0 : ((Number) params[1]).longValue();
                }
                HMBase arg11 = (HMBase) mInstanceManager.get(arg1);
                // replaceChild receives the view found at the first id and the view found at the
                // second id, in argument order.
                instance.replaceChild(arg00, arg11);
                result = null;
                break;
            case "getElementById":
                String arg2 = null;
                if (params.length > 0) {
                    arg2 = params[0] == null ? null : String.valueOf(params[0]);
                }
                // The found element is handed back to scripts as its JSValue, not as the Java
                // object.
                HMBase resultObj = instance.getElementById(arg2);
                // An id that matches no element gives null.
                result = resultObj == null ? null : resultObj.getJSValue();
                break;
            case "removeAll":
                instance.removeAll();
                result = null;
                break;
            case "appendChild":
                long arg3 = 0;
                if (params.length > 0) {
                    arg3 = params[0] == null ? 0 : ((Number) params[0]).longValue();
                }
                HMBase arg33 = (HMBase) mInstanceManager.get(arg3);
                instance.appendChild(arg33);
                result = null;
                break;
            case "insertBefore":
                long arg4 = 0;
                if (params.length > 0) {
                    arg4 = params[0] == null ? 0 : ((Number) params[0]).longValue();
                }
                // Both ids are resolved through the same lookup; a missing second argument
                // resolves id 0.
                HMBase arg44 = (HMBase) mInstanceManager.get(arg4);
                long arg5 = 0;
                if (params.length > 1) {
                    arg5 = params[1] == null ? 0 : ((Number) params[1]).longValue();
                }
                HMBase arg55 = (HMBase) mInstanceManager.get(arg5);
                instance.insertBefore(arg44, arg55);
                result = null;
                break;
            case "removeChild":
                long arg6 = 0;
                if (params.length > 0) {
                    arg6 = params[0] == null ? 0 : ((Number) params[0]).longValue();
                }
                HMBase arg66 = (HMBase) mInstanceManager.get(arg6);
                instance.removeChild(arg66);
                result = null;
                break;
        }
        return result;
    }
}
