/*
 * Connects the script class SlideBar to SlideBarComponent. createInstance passes the Hummer
 * context, the script object and an optional view id from slot 0, and invoke maps method names to
 * the component's calls. Child operations such as appendChild and removeChild get numeric ids from
 * the script; these are looked up in the invoker's instance manager and cast to HMBase before the
 * call. Only getElementById returns a value.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class SlideBar$$Invoker extends BaseInvoker <SlideBarComponent> {
    @Override
    public String getName() {
        return "SlideBar";
    }

    @Override
    public SlideBarComponent createInstance(JSValue instance, Object[] args) {
        return new SlideBarComponent(this.mHummerContext, instance, args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
    }

    @Override
    public Object invoke(SlideBarComponent instance, String method, Object[] args) {
        Object returnValue = null;
        switch(method) {
            case "setForegroundColor":
                instance.setForegroundColor(args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
                break;
            case "setDragAble":
                // A missing or null flag gives false, so setDragAble() with no argument turns
                // dragging off.
                instance.setDragAble(args.length > 0 && args[0] != null? (Boolean)args[0]:false);
                break;
            case "setLabel":
                instance.setLabel(args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
                break;
            case "setBackgroundColor":
                instance.setBackgroundColor(args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
                break;
            case "addChangeListener":
                instance.addChangeListener(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "empty":
                instance.empty();
                break;
            case "reset":
                instance.reset();
                break;
            case "removeAll":
                instance.removeAll();
                break;
            case "insertBefore":
                // Both slots hold ids that are narrowed to long and looked up in the instance
                // manager, with id 0 used for a slot that is absent or null.
                instance.insertBefore((HMBase)this.mInstanceManager.get(args.length > 0 && args[0] != null? ((Number)args[0]).longValue():0L), (HMBase)this.mInstanceManager.get(args.length > 1 && args[1] != null? ((Number)args[1]).longValue():0L));
                break;
            case "layout":
                instance.layout();
                break;
            case "appendChild":
                instance.appendChild((HMBase)this.mInstanceManager.get(args.length > 0 && args[0] != null? ((Number)args[0]).longValue():0L));
                break;
            case "getElementById":
                // A lookup that returns null gives null.
                HMBase element = instance.getElementById(args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
                // The element is handed back as its JSValue, so the script receives its own object
                // rather than the Java component.
                returnValue = element != null ? element.getJSValue() : null;
                break;
            case "replaceChild":
                // Uses the same two-id lookup as insertBefore, one id for each node that
                // replaceChild takes.
                instance.replaceChild((HMBase)this.mInstanceManager.get(args.length > 0 && args[0] != null? ((Number)args[0]).longValue():0L), (HMBase)this.mInstanceManager.get(args.length > 1 && args[1] != null? ((Number)args[1]).longValue():0L));
                break;
            case "removeChild":
                // A single id from slot 0 is looked up the same way, with 0 used when it is
                // missing.
                instance.removeChild((HMBase)this.mInstanceManager.get(args.length > 0 && args[0] != null? ((Number)args[0]).longValue():0L));
                break;
        }

        return returnValue;
    }
}
