/*
 * Connects script calls to an HMCircle. createInstance builds the circle, and invoke maps a method
 * name onto one of its getters or setters. Each setter case turns the loosely typed script
 * argument into the Java type, with a fixed default when the argument is missing or null. Getter
 * cases return the stored value, while setter cases and unknown names return null.
 */
package com.didi.hummer_map.element;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer_map.model.HMLatLng;
import com.google.gson.reflect.TypeToken;

public class HMCircle$$Invoker extends BaseInvoker<HMCircle> {

    @Override
    public String getName() {
        return "HMCircle";
    }

    @Override
    public HMCircle createInstance(JSValue value, Object[] list) {
        // The view id comes from the first constructor argument as text; with no argument or a
        // null one it is null.
        String viewId = (list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null;
        return new HMCircle(mHummerContext, value, viewId);
    }

    @Override
    public Object invoke(HMCircle object, String method, Object[] list) {
        Object result = null;
        // A method name that matches no case falls through, so the call does nothing and returns
        // null.
        switch (method) {
            case "getCenter":
                result = object.getCenter();
                break;
            case "setCenter":
                HMLatLng center = null;
                if (list.length > 0) {
                    // The center may arrive as a JSON object or array string, which Gson parses
                    // into an HMLatLng. Otherwise it must already be an HMLatLng, and any other
                    // type throws ClassCastException on the cast.
                    if (list[0] instanceof String && (HMGsonUtil.isJsonObject((String) list[0]) || HMGsonUtil.isJsonArray((String) list[0]))) {
                        center = HMGsonUtil.fromJson((String) list[0], new TypeToken<HMLatLng>() {
                        }.getType());
                    } else {
                        center = (HMLatLng) list[0];
                    }
                }
                // Runs even with no argument, so setCenter receives null.
                object.setCenter(center);
                break;
            case "getFillColor":
                result = object.getFillColor();
                break;
            case "setFillColor":
                object.setFillColor((list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null);
                break;
            case "getLineWidth":
                result = object.getLineWidth();
                break;
            case "setLineWidth":
                // Any Number is accepted, so an integer or a double from script both work, for
                // example 2.5 gives 2.5f. A missing or null value gives 0, and a non-numeric value
                // throws ClassCastException.
                object.setLineWidth(list.length > 0 ? (list[0] != null ? ((Number) list[0]).floatValue() : 0f) : 0f);
                break;
            case "getRadius":
                result = object.getRadius();
                break;
            case "setRadius":
                object.setRadius(list.length > 0 ? (list[0] != null ? ((Number) list[0]).floatValue() : 0f) : 0f);
                break;
            case "getStrokeColor":
                result = object.getStrokeColor();
                break;
            case "setStrokeColor":
                object.setStrokeColor((list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null);
                break;
            case "setVisible":
                // A missing or null flag means false. A value that is not a Boolean throws
                // ClassCastException on unboxing.
                object.setVisible(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setMask":
                object.setMask(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setAlpha":
                // With no argument the alpha becomes 0, not the field's starting value of 1.
                object.setAlpha(list.length > 0 ? (list[0] != null ? ((Number) list[0]).floatValue() : 0f) : 0f);
                break;
            case "getAlpha":
                result = object.getAlpha();
                break;
            case "setHmId":
                object.setHmId((list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null);
                break;
            case "getHmId":
                result = object.getHmId();
                break;
        }
        return result;
    }
}
