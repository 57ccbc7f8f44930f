/*
 * Adapter that lets JavaScript create and drive HMXAMapNaviView instances through the Hummer
 * BaseInvoker contract. createInstance builds the component from the constructor arguments. invoke
 * routes each call by method name to the Java method and converts the loosely typed args array
 * into that method's parameter types. Child views arrive as numeric ids and are resolved through
 * mInstanceManager. Coordinates may arrive as JSON text, which Gson parses, or as ready DDLatLng
 * objects. Only getCenterCoordinate and getElementById produce a value; every other call, and any
 * unrecognised method name, returns null.
 */
package com.didi.ph.amp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.ph.amp.model.DDLatLng;
import com.google.gson.reflect.TypeToken;

/**
 * Binds the JS-visible name to HMXAMapNaviView; method dispatch below is done by plain string
 * comparison.
 */
public class HMXAMapNaviView$$Invoker extends BaseInvoker<HMXAMapNaviView>  {
    @Override
    public String getName() {
        // Must stay equal to the @Component value on HMXAMapNaviView so that both sides refer to
        // the same component name.
        return "HMXAMapNaviView";
    }

    @Override
    public HMXAMapNaviView createInstance(JSValue value, Object[] args) {
        // The optional view id is stringified with String.valueOf, so a numeric 7 becomes "7"; a
        // missing or null first argument gives a null id.
        String arg0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new HMXAMapNaviView(mHummerContext, value, arg0);
    }

    @Override
    public Object invoke(HMXAMapNaviView hmxaMapNaviView, String method, Object[] args) {
        // A missing or null argument never throws here: it falls back to null, 0, 0.0f or false.
        // Names with no case fall through to return null.
        switch (method) {
            case "setRouteResultListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setRouteResultListener(arg0);
                break;
            }
            case "setReCalculateRouteForTrafficJamListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setReCalculateRouteForTrafficJamListener(arg0);
                break;
            }
            case "appendChild": {
                // JS numbers may be doubles, so Number.longValue truncates (12.0 becomes 12); with
                // no argument the lookup is done with id 0.
                long arg0 = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                hmxaMapNaviView.appendChild((HMBase) mInstanceManager.get(arg0));
                break;
            }
            case "calculateRideRoute": {
                // A String that Gson recognises as a JSON object or array is parsed into DDLatLng;
                // any other non-null value is cast directly to DDLatLng. The same rule decodes the
                // second point and the points of the other coordinate calls.
                DDLatLng arg0 = args.length > 0 && args[0] != null ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0]))) ? HMGsonUtil.fromJson(((String) args[0]), new com.google.gson.reflect.TypeToken<com.didi.ph.amp.model.DDLatLng>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng) args[0]) : null;
                DDLatLng arg1 = args.length > 1 && args[1] != null ? ((args[1] instanceof String) && (HMGsonUtil.isJsonObject(((String) args[1])) || HMGsonUtil.isJsonArray(((String) args[1]))) ? HMGsonUtil.fromJson(((String) args[1]), new com.google.gson.reflect.TypeToken<com.didi.ph.amp.model.DDLatLng>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng) args[1]) : null;
                hmxaMapNaviView.calculateRideRoute(arg0, arg1);
                break;
            }
            case "calculateRideRouteWithEndPoint": {
                DDLatLng arg0 = args.length > 0 && args[0] != null ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0]))) ? HMGsonUtil.fromJson(((String) args[0]), new com.google.gson.reflect.TypeToken<com.didi.ph.amp.model.DDLatLng>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng) args[0]) : null;
                hmxaMapNaviView.calculateRideRouteWithEndPoint(arg0);
                break;
            }
            case "getCenterCoordinate":
                // Returns the DDLatLng object itself, or null when the component has no map.
                return hmxaMapNaviView.getCenterCoordinate();
            case "setPointToCenter": {
                // Both values are passed straight into the view options; missing values become
                // 0.0f, so a call with no arguments sends (0, 0).
                float arg0 = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0.0f;
                float arg1 = args.length > 1 && args[1] != null ? ((Number) args[1]).floatValue() : 0.0f;
                hmxaMapNaviView.setPointToCenter(arg0, arg1);
                break;
            }
            case "layout":
                hmxaMapNaviView.layout();
                break;
            case "setGpsStatusListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setGpsStatusListener(arg0);
                break;
            }
            case "setNaviTtsListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setNaviTtsListener(arg0);
                break;
            }
            case "setArriveDestinationCallback": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setArriveDestinationCallback(arg0);
                break;
            }
            case "setReCalculateDriveRouteListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setReCalculateDriveRouteListener(arg0);
                break;
            }
            case "removeAll":
                hmxaMapNaviView.removeAll();
                break;
            case "replaceChild": {
                // Both ids are resolved before the call, so a missing id is looked up as 0 rather
                // than skipped.
                HMBase arg0 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                HMBase arg1 = (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                hmxaMapNaviView.replaceChild(arg0, arg1);
                break;
            }
            case "insertBefore": {
                HMBase arg0 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                HMBase arg1 = (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                hmxaMapNaviView.insertBefore(arg0, arg1);
                break;
            }
            case "setNaviResultListener": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                hmxaMapNaviView.setNaviResultListener(arg0);
                break;
            }
            case "stopNavi":
                hmxaMapNaviView.stopNavi();
                break;
            case "startNavi": {
                String arg0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The flag must arrive as a Boolean, because it is cast without any conversion; a
                // missing or null flag means false.
                boolean arg1 = args.length > 1 && args[1] != null ? ((Boolean) args[1]).booleanValue() : false;
                hmxaMapNaviView.startNavi(arg0, arg1);
                break;
            }
            case "getElementById": {
                String arg0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Returns null if no element has that id.
                HMBase element = hmxaMapNaviView.getElementById(arg0);
                // JS receives the element's JSValue rather than the Java object, so it can work
                // with the existing JS instance.
                return element != null ? element.getJSValue() : null;
            }
            case "removeChild": {
                HMBase arg0 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                hmxaMapNaviView.removeChild(arg0);
                break;
            }
            case "setCenterCoordinate": {
                DDLatLng arg0 = args.length > 0 && args[0] != null ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject(((String) args[0])) || HMGsonUtil.isJsonArray(((String) args[0]))) ? HMGsonUtil.fromJson(((String) args[0]), new com.google.gson.reflect.TypeToken<com.didi.ph.amp.model.DDLatLng>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng) args[0]) : null;
                hmxaMapNaviView.setCenterCoordinate(arg0);
                break;
            }
            case "empty":
                hmxaMapNaviView.empty();
                break;
            case "removeDefaultLayout":
                hmxaMapNaviView.removeDefaultLayout();
                break;
            case "setShowMode": {
                // Fractional JS numbers are truncated by intValue, so 2.7 becomes mode 2.
                int arg0 = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                hmxaMapNaviView.setShowMode(arg0);
                break;
            }
        }
        return null;
    }

}
