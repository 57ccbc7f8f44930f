/*
 * Connects script calls to an HMPolyline. createInstance builds the line with an optional view id,
 * and invoke maps each method name to a getter or setter. Setter cases convert the script value to
 * int, float, boolean or a parsed list, and use 0, false or null when the value is missing or
 * null. Getter cases return the stored value, and unknown names return null.
 */
package com.didi.hummer_map.element;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMLineItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HMPolyline$$Invoker extends BaseInvoker<HMPolyline> {

    @Override
    public String getName() {
        return "HMPolyline";
    }

    @Override
    public HMPolyline createInstance(JSValue value, Object[] list) {
        // The view id is the first constructor argument as text, or null when it is absent or
        // null.
        String viewId = (list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null;
        return new HMPolyline(mHummerContext, value, viewId);
    }

    @Override
    public Object invoke(HMPolyline object, String method, Object[] list) {
        Object result = null;
        switch (method) {
            case "getColor":
                result = object.getColor();
                break;
            case "setColor":
                object.setColor((list.length > 0 && list[0] != null) ? String.valueOf(list[0]) : null);
                break;
            case "getDrawType":
                result = object.getDrawType();
                break;
            case "setDrawType":
                // Any Number is truncated to int, so 4.7 becomes 4. A missing or null value gives
                // 0, and the value is not checked against the LineType constants.
                object.setDrawType(list.length > 0 ? (list[0] != null ? ((Number) list[0]).intValue() : 0) : 0);
                break;
            case "getItems":
                result = object.getItems();
                break;
            case "setItems":
                List<HMLineItem> items = null;
                if (list.length > 0) {
                    // Items must be a JSON array string, which Gson parses into a list of
                    // HMLineItem. A null argument clears the list, and a non-string argument
                    // throws ClassCastException.
                    items = list[0] == null ? null : HMGsonUtil.fromJson((String) list[0], new TypeToken<List<HMLineItem>>() {}.getType());
                }
                // setItems runs even with no arguments, receiving null.
                object.setItems(items);
                break;
            case "getLineWidth":
                result = object.getLineWidth();
                break;
            case "setLineWidth":
                // A missing or null width becomes 0.
                object.setLineWidth(list.length > 0 ? (list[0] != null ? ((Number) list[0]).floatValue() : 0f) : 0f);
                break;
            case "getPoints":
                result = object.getPoints();
                break;
            case "setPoints":
                List<HMLatLng> points = null;
                if (list.length > 0) {
                    // Points use the same JSON array parsing as items, giving a list of HMLatLng.
                    points = list[0] == null ? null : HMGsonUtil.fromJson((String) list[0], new TypeToken<List<HMLatLng>>() {}.getType());
                }
                object.setPoints(points);
                break;
            case "setIsDrawArrow":
                // Uses setIsDrawArrow; setDrawArrow writes the same field but has no case here.
                object.setIsDrawArrow(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setSelected":
                // A missing or null value is false; a value that is not a Boolean throws
                // ClassCastException.
                object.setSelected(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setVisible":
                object.setVisible(list.length > 0 ? (list[0] == null ? false : (boolean) list[0]) : false);
                break;
            case "setAlpha":
                // A missing alpha sets 0, not the starting value of 1.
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
        // Setter cases and unmatched names return null.
        return result;
    }
}
