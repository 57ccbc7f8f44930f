/*
 * Connects script calls to an HMPolygon. createInstance builds the polygon with an optional view
 * id, and invoke maps method names onto its getters and setters. Each setter converts its argument
 * and falls back to null, 0 or false when the argument is missing or null. Getters return the
 * stored value, and unknown names return null.
 */
package com.didi.hummer_map.element;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer_map.model.HMLatLng;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HMPolygon$$Invoker extends BaseInvoker<HMPolygon> {

    @Override
    public String getName() {
        return "HMPolygon";
    }

    @Override
    public HMPolygon createInstance(JSValue value, Object[] list) {
        // The first constructor argument, as text, is the view id; otherwise it is null.
        String viewId = (list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null;
        return new HMPolygon(mHummerContext, value, viewId);
    }

    @Override
    public Object invoke(HMPolygon object, String method, Object[] list) {
        Object result = null;
        switch (method) {
            case "getPoints":
                result = object.getPoints();
                break;
            case "setPoints":
                List<HMLatLng> points = null;
                if (list.length > 0) {
                    // Points must come as a JSON array string, which Gson parses into a list of
                    // HMLatLng. A null argument clears the list, and a non-string argument throws
                    // ClassCastException.
                    points = list[0] == null ? null : HMGsonUtil.fromJson((String) list[0], new TypeToken<List<HMLatLng>>() {}.getType());
                }
                // With no arguments at all, setPoints still runs with null.
                object.setPoints(points);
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
                // A missing or null width becomes 0; any Number is narrowed to float.
                object.setLineWidth(list.length > 0 ? (list[0] != null ? ((Number) list[0]).floatValue() : 0f) : 0f);
                break;
            case "getStrokeColor":
                result = object.getStrokeColor();
                break;
            case "setStrokeColor":
                object.setStrokeColor((list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null);
                break;
            case "setVisible":
                // A missing or null flag is false; a non-Boolean value throws ClassCastException.
                object.setVisible(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setAlpha":
                // A missing alpha sets 0 rather than keeping 1.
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
        // Setter cases and unmatched names both leave result as null.
        return result;
    }
}
