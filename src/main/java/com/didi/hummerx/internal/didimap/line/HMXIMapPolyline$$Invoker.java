/*
 * Bridges calls from the JavaScript side onto an HMXIMapPolyline. createInstance builds the
 * polyline from an optional name argument, and invoke switches on the method name, converts each
 * raw argument to the Java parameter type, then calls the matching setter, getter or action on the
 * instance. Missing or null arguments fall back to Java defaults (0, false or null), so a JS call
 * with fewer arguments still reaches the Java method. List arguments arrive as JSON strings and
 * are decoded with Gson type tokens. A view argument arrives as a numeric id and is looked up in
 * the instance manager. Setters hand null back to the caller, while getters and insertPoint return
 * their value.
 */
package com.didi.hummerx.internal.didimap.line;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.core.LineColor;
import com.didi.hummerx.internal.didimap.core.Location;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The instance type parameter lets invoke call HMXIMapPolyline methods directly, without casting
 * the receiver.
 */
public class HMXIMapPolyline$$Invoker extends BaseInvoker<HMXIMapPolyline> {
    @Override
    public String getName() {
        // The same string as the @Component value on HMXIMapPolyline.
        return "HMXIMapPolyline";
    }

    @Override
    public HMXIMapPolyline createInstance(JSValue jsContext, Object[] args) {
        String name = null;
        // String.valueOf turns a non-string argument into text, so a JS number 7 becomes the name
        // "7". A missing or null first argument leaves the name null.
        if (args.length > 0 ) {
            Object arg = args[0];
            name = arg != null ? String.valueOf(arg) : null;
        }
        // mHummerContext comes from BaseInvoker. The polyline also receives the JS object so it
        // can protect and unprotect it later.
        return new HMXIMapPolyline(mHummerContext, jsContext, name);
    }

    @Override
    public Object invoke(HMXIMapPolyline instance, String method, Object[] args) {
        // Any name not listed here skips every case and reaches the final return null.
        switch (method) {
            case "setLabelContentView":
                long viewId = 0;
                if (args.length > 0) {
                    Object arg = args[0];
                    // JS numbers arrive as Number and are narrowed with longValue, so 12.0 becomes
                    // id 12. A missing or null argument uses id 0.
                    viewId = arg != null ? ((Number)arg).longValue() : 0;
                }
                // The instance manager returns whatever it holds under that id, cast to HMBase.
                // setLabelContentView treats null as hiding the label.
                instance.setLabelContentView((HMBase) mInstanceManager.get(viewId));
                // Void methods break out of the switch and fall through to return null.
                break;
            case "insertPoint":
                int method_insertPoint_i = 0;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_insertPoint_i = arg != null ? ((Number)arg).intValue() : 0;
                }
                // The boolean result is boxed and handed back to JS.
                return instance.insertPoint(method_insertPoint_i);
            case "removeEventListener":
                String method_removeEventListener_event = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_removeEventListener_event = arg != null ? String.valueOf(arg) : null;
                }
                JSCallback method_removeEventListener_listener = null;
                if (args.length > 1) {
                    Object arg = args[1];
                    // The second argument is cast straight to JSCallback. Any non-null value that
                    // is not a callback therefore throws ClassCastException.
                    method_removeEventListener_listener = arg != null ? (JSCallback) arg : null;
                }
                instance.removeEventListener(method_removeEventListener_event, method_removeEventListener_listener);
                break;
            case "addEventListener":
                String method_addEventListener_event = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_addEventListener_event = arg != null ? String.valueOf(arg) : null;
                }
                JSCallback method_addEventListener_listener = null;
                if (args.length > 1) {
                    Object arg = args[1];
                    method_addEventListener_listener = arg != null ? (JSCallback) arg : null;
                }
                instance.addEventListener(method_addEventListener_event, method_addEventListener_listener);
                break;
            case "setArrowSpace":
                float method_setArrowSpace_arrowSpace = 0;
                if (args.length > 0) {
                    Object arg = args[0];
                    // Any Number is accepted and narrowed, so an integer 200 becomes 200.0f.
                    method_setArrowSpace_arrowSpace = arg != null ? ((Number)arg).floatValue() : 0;
                }
                instance.setArrowSpace(method_setArrowSpace_arrowSpace);
                break;
            case "setClickEnable":
                boolean method_setClickEnable_enable = false;
                if (args.length > 0) {
                    Object arg = args[0];
                    // A Boolean is expected here. A null or missing argument means false.
                    method_setClickEnable_enable = arg != null ? ((Boolean)arg).booleanValue() : false;
                }
                instance.setClickEnable(method_setClickEnable_enable);
                break;
            case "setDrawArrowEnable":
                boolean method_setDrawArrowEnable_drawArrowEnable = false;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_setDrawArrowEnable_drawArrowEnable = arg != null ? ((Boolean)arg).booleanValue() : false;
                }
                instance.setDrawArrowEnable(method_setDrawArrowEnable_drawArrowEnable);
                break;
            case "setLineColor":
                int method_setLineColor_color = 0;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_setLineColor_color = arg != null ? ((Number)arg).intValue() : 0;
                }
                instance.setLineColor(method_setLineColor_color);
                break;
            case "setLinePointsColor":
                List<LineColor> method_setLinePointsColor_pointsColor = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    // The anonymous TypeToken subclass keeps the generic List<LineColor> type at
                    // runtime, so Gson builds LineColor elements rather than plain maps.
                    method_setLinePointsColor_pointsColor = arg != null ? HMGsonUtil.fromJson((String) arg, new TypeToken<List<LineColor>>(){}.getType()) : null;
                }
                instance.setLinePointsColor(method_setLinePointsColor_pointsColor);
                break;
            case "setLineType":
                int method_setLineType_lineType = 0;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_setLineType_lineType = arg != null ? ((Number)arg).intValue() : 0;
                }
                instance.setLineType(method_setLineType_lineType);
                break;
            case "setLineWidth":
                Object method_setLineWidth_width = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    // Only strings that look like a JSON object or array are decoded. A plain
                    // string such as "20" or a Number passes through unchanged, and
                    // HMXIMapPolyline converts it later.
                    if (arg instanceof String && (HMGsonUtil.isJsonObject((String) arg) || HMGsonUtil.isJsonArray((String) arg))) {
                        method_setLineWidth_width = HMGsonUtil.fromJson((String) arg, new TypeToken<Object>(){}.getType());
                    } else {
                        // Null and missing values also take this path, so the width may be null,
                        // with no numeric default.
                        method_setLineWidth_width = arg;
                    }
                }
                instance.setLineWidth(method_setLineWidth_width);
                break;
            case "setPoints":
                List<Location> method_setPoints_points = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    // The points arrive as a JSON array string and are decoded into Location
                    // objects. setPoints converts them to LatLng.
                    method_setPoints_points = arg != null ? HMGsonUtil.fromJson((String) arg, new TypeToken<List<Location>>(){}.getType()) : null;
                }
                instance.setPoints(method_setPoints_points);
                break;
            case "setRouteId":
                String method_setRouteId_routeId = null;
                if (args.length > 0) {
                    Object arg = args[0];
                    // Numeric route ids become their decimal text here. buildLine parses that text
                    // back into a long.
                    method_setRouteId_routeId = arg != null ? String.valueOf(arg) : null;
                }
                instance.setRouteId(method_setRouteId_routeId);
                break;
            case "setTurnArrowEnable":
                boolean method_setTurnArrowEnable_turnArrowEnable = false;
                if (args.length > 0) {
                    Object arg = args[0];
                    method_setTurnArrowEnable_turnArrowEnable = arg != null ? ((Boolean)arg).booleanValue() : false;
                }
                instance.setTurnArrowEnable(method_setTurnArrowEnable_turnArrowEnable);
                break;
            // Getters return boxed primitives or the stored objects. getLineWidth returns the raw
            // width value as set, not the pixel value.
            case "getArrowSpace":
                return instance.getArrowSpace();
            case "getClickEnable":
                return instance.getClickEnable();
            case "getDrawArrowEnable":
                return instance.getDrawArrowEnable();
            case "getLineColor":
                return instance.getLineColor();
            case "getLineType":
                return instance.getLineType();
            case "getLineWidth":
                return instance.getLineWidth();
            case "getRouteId":
                return instance.getRouteId();
            case "getTurnArrowEnable":
                return instance.getTurnArrowEnable();
        }
        // Void calls and unknown method names both return null.
        return null;
    }
}
