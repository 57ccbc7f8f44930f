/*
 * Bridges script calls to the View component. createInstance builds a View from the script object
 * and an optional id, and getName gives the name the script side uses for this component. invoke
 * maps a method-name string to the matching View method after converting each positional argument.
 * Missing or null arguments default to null, 0 or 0f, and numbers arrive as Number and are
 * narrowed to int, long or float. Child arguments arrive as long handles and are turned back into
 * HMBase objects through mInstanceManager before the call.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class View$$Invoker extends BaseInvoker<View> {

    @Override
    public View createInstance(JSValue jsValue, Object[] args) {
        // The id is optional: any non-null first argument is turned into text with String.valueOf,
        // and an absent or null one gives a view with a null id.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new View(mHummerContext, jsValue, viewId);
    }

    @Override
    public String getName() {
        return "View";
    }

    @Override
    public Object invoke(View instance, String methodName, Object[] args) {
        // Names not listed below match no case, do nothing and fall through to return null.
        switch (methodName) {
            
            case "getElementById": {
                String id = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // A missing id passes null; an id that finds no element returns null.
                HMBase element = instance.getElementById(id);
                // Hands back the element's script object rather than the Java component, so the
                // script gets its own handle.
                return element != null ? element.getJSValue() : null;
            }
            
            case "addClick": {
                // The first argument is cast to JSCallback, and an absent callback is passed on as
                // null.
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.addClick(callback);
                break;
            }
            
            case "beginAnimation": {
                instance.beginAnimation();
                break;
            }
            
            case "endAnimation": {
                // Script numbers arrive as Number, so intValue narrows them (1.7 becomes 1);
                // animType is 0 when absent.
                int animType = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.endAnimation(animType, callback);
                break;
            }
            
            case "removeAll": {
                instance.removeAll();
                break;
            }
            
            case "appendChild": {
                // A child arrives as a numeric handle that mInstanceManager maps back to its
                // component; an absent argument looks up handle 0.
                long childPtr = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase child = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(childPtr);
                instance.appendChild(child);
                break;
            }
            
            case "empty": {
                instance.empty();
                break;
            }
            
            case "layout": {
                instance.layout();
                break;
            }
            
            case "insertBefore": {
                long childPtr = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase child = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(childPtr);
                // The reference node comes from the second argument and is resolved the same way,
                // so insertBefore receives two looked-up components.
                long refPtr = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase ref = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(refPtr);
                instance.insertBefore(child, ref);
                break;
            }
            
            case "replaceChild": {
                long childPtr = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase child = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(childPtr);
                // Both handles are resolved as in insertBefore and passed in the order received,
                // child first and then ref.
                long refPtr = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase ref = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(refPtr);
                instance.replaceChild(child, ref);
                break;
            }
            
            case "removeChild": {
                long childPtr = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                com.didi.hummer.render.component.view.HMBase child = (com.didi.hummer.render.component.view.HMBase) mInstanceManager.get(childPtr);
                instance.removeChild(child);
                break;
            }
            
            case "setZPosition": {
                // The script number is narrowed to float, and the z position is 0 when the
                // argument is absent.
                float zPos = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                instance.setZPosition(zPos);
                break;
            }
            
        }
        // Every case except getElementById ends here, as do unknown names, so the script receives
        // null.
        return null;
    }

}
