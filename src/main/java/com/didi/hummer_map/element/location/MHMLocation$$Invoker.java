/*
 * Dispatches script calls on an MHMLocation object to HMLocation by property name, and
 * createInstance takes the first argument, if any, as the view id. In invoke the Android context
 * comes from the script context, not from the arguments, so script argument 0 maps to the first
 * parameter after the Context. Missing or null arguments become 0 for numbers and null for strings
 * and callbacks. Unknown names return null.
 */
package com.didi.hummer_map.element.location;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class MHMLocation$$Invoker extends BaseInvoker<HMLocation> {
    @Override
    public String getName() {
        return "MHMLocation";
    }

    @Override
    public HMLocation createInstance(JSValue object, Object[] args) {
        return new HMLocation(mHummerContext, object, (args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0]));
    }

    @Override
    public Object invoke(HMLocation instance, String property, Object[] args) {
        switch (property) {
            case "addLocationListener":
                // A missing interval is passed as 0. A missing callback is passed as null, which
                // makes addLocationListener return without registering.
                instance.addLocationListener(mHummerContext.getContext(), (args.length <= 0 || args[0] == null) ? (double) 0 : ((Number) args[0]).doubleValue(), (args.length <= 1 || args[1] == null) ? null : String.valueOf(args[1]), (args.length <= 2 || args[2] == null) ? null : (JSCallback) args[2]);
                return null;
            case "getCurrentLocation":
                return instance.getCurrentLocation(mHummerContext.getContext());
            case "removeLocationListener":
                instance.removeLocationListener(mHummerContext.getContext());
                return null;
            case "requestLocationOnce":
                instance.requestLocationOnce(mHummerContext.getContext(), (args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0]), (args.length <= 1 || args[1] == null) ? null : (JSCallback) args[1]);
                return null;
            case "getAlpha":
                return instance.getAlpha();
            case "setAlpha":
                instance.setAlpha((args.length <= 0 || args[0] == null) ? 0F : ((Number)args[0]).floatValue());
                return null;
            case "getHmId":
                return instance.getHmId();
            case "setHmId":
                instance.setHmId((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0]));
                return null;
            default:
                return null;
        }
    }
}
