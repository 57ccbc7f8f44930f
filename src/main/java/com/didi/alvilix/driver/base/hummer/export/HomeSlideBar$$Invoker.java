/*
 * Dispatches script calls on a "HomeSlideBar" object to a HomeSlideBarComponent: createInstance
 * builds the component, and invoke maps each method-name string to one component call. Arguments
 * arrive as an untyped Object array, and each slot is read only when it exists and is non-null;
 * otherwise a default of null, false or 0 is passed. Child components come from script as numeric
 * ids and are resolved through mInstanceManager before the call. Unknown names are ignored.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class HomeSlideBar$$Invoker extends BaseInvoker<HomeSlideBarComponent> {
    @Override
    public String getName() {
        // The returned string is the name under which this component is exposed, and it matches
        // the @Component value on HomeSlideBarComponent.
        return "HomeSlideBar";
    }

    @Override
    public HomeSlideBarComponent createInstance(JSValue jsProxy, Object[] args) {
        // The first argument, when present and non-null, is turned into a string and becomes the
        // constructor's callbackId; with no arguments it is null.
        return new HomeSlideBarComponent(mHummerContext, jsProxy, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
    }

    @Override
    public Object invoke(HomeSlideBarComponent instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setScrollEnabled":
                // A missing or null flag becomes false, so calling setScrollEnabled() with no
                // argument turns dragging off on the bar.
                instance.setScrollEnabled(args.length > 0 && args[0] != null ? (boolean) args[0] : false);
                break;
            case "setSliderArrowDisplay":
                instance.setSliderArrowDisplay(args.length > 0 && args[0] != null ? (boolean) args[0] : false);
                break;
            case "setSliderArrow":
                // Numbers from script may be any Number subtype, so intValue truncates them. For
                // example, a width of 24.7 becomes 24, and a missing height becomes 0.
                instance.setSliderArrow(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? ((Number)args[1]).intValue() : 0, args.length > 2 && args[2] != null ? ((Number)args[2]).intValue() : 0);
                break;
            case "setDragAble":
                instance.setDragAble(args.length > 0 && args[0] != null ? (boolean) args[0] : false);
                break;
            case "setBackgroundColor":
                instance.setBackgroundColor(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                break;
            case "setForegroundColor":
                instance.setForegroundColor(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                break;
            case "setLabel":
                instance.setLabel(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                break;
            case "addChangeListener":
                instance.addChangeListener(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "reset":
                instance.reset();
                break;
            case "setContentView":
                // The script passes a numeric instance id, or 0 when it is missing, and the lookup
                // result is cast to HMBase before it reaches the component.
                instance.setContentView((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0));
                break;
            case "layout":
                instance.layout();
                break;
            case "removeChild":
                instance.removeChild((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0));
                break;
            case "replaceChild":
                // Both ids are looked up independently and passed to replaceChild in the same
                // order they arrive from script.
                instance.replaceChild((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0), (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0));
                break;
            case "insertBefore":
                instance.insertBefore((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0), (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0));
                break;
            case "appendChild":
                instance.appendChild((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0));
                break;
            case "removeAll":
                instance.removeAll();
                break;
            case "empty":
                instance.empty();
                break;
            case "getElementById":
                // An id that finds no element returns null.
                HMBase element = instance.getElementById(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                // Returns the element's JS-side value rather than the native object, so the script
                // gets something it can call methods on.
                return element != null ? element.getJSValue() : null;
            default:
                break;
        }
        // Calls that produce no value, and names that match no case, all end here and return null
        // to the script.
        return null;
    }

}
