/*
 * Bridges the script-side HMIcon class to HMICon objects: getName supplies the class name,
 * createInstance builds one from an optional image argument, and invoke maps each method-name
 * string to the matching getter or setter. Arguments arrive as loose Object arrays, so each case
 * converts its own argument before calling the model, and getters hand the model's value straight
 * back.
 */
package com.didi.hummer_map.model;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMIcon$$Invoker extends BaseInvoker<HMICon> {

    @Override
    public String getName() {
        return "HMIcon";
    }

    @Override
    public HMICon createInstance(JSValue instance, Object[] args) {
        String image = null;
        // A missing or null first argument leaves image null; anything else becomes text through
        // String.valueOf, so a number 5 arrives as "5".
        if (args.length > 0) {
            Object obj0 = args[0];
            image = obj0 != null ? String.valueOf(obj0) : null;
        }
        return new HMICon(mHummerContext, instance, image);
    }

    @Override
    public Object invoke(HMICon object, String method, Object[] args) {
        switch (method) {
            case "setHeight":
                int height = 0;
                if (args.length > 0) {
                    Object obj0 = args[0];
                    // Numbers are truncated by intValue, so 12.7 becomes 12, and a missing or null
                    // argument becomes 0; setWidth below converts the same way.
                    height = obj0 != null ? ((Number) obj0).intValue() : 0;
                }
                object.setHeight(height);
                return null;
            case "getHeight":
                return object.getHeight();
            case "setImage":
                String image = null;
                if (args.length > 0) {
                    Object obj0 = args[0];
                    image = obj0 != null ? String.valueOf(obj0) : null;
                }
                object.setImage(image);
                return null;
            case "setWidth":
                int width = 0;
                if (args.length > 0) {
                    Object obj0 = args[0];
                    width = obj0 != null ? ((Number) obj0).intValue() : 0;
                }
                object.setWidth(width);
                return null;
            case "getImage":
                return object.getImage();
            case "getWidth":
                return object.getWidth();
        }
        // Any method name not matched above, like every setter, gives null back to the caller.
        return null;
    }

}
