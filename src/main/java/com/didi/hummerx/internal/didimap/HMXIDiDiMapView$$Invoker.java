/*
 * Turns calls that arrive from JavaScript by name into typed calls on an HMXIDiDiMapView.
 * createInstance builds the view, taking an optional view type from the first extra. invoke
 * switches on the method name, reads each positional argument from args with a default when it is
 * absent, converts it, and calls the matching view method. Numbers are read through Number, flags
 * and callbacks by a plain cast, and object parameters are either parsed from a JSON string with
 * HMGsonUtil or cast as they are. Only the getter cases put anything in the returned value;
 * setters, commands and unknown names give back null.
 */
package com.didi.hummerx.internal.didimap;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXIDiDiMapView$$Invoker extends BaseInvoker<HMXIDiDiMapView> {

    @Override
    public String getName() {
        // The same string the view class gives in its @Component annotation, so both sides name
        // the component alike.
        return "HMXIDiDiMapView";
    }

    @Override
    public HMXIDiDiMapView createInstance(JSValue jsValue, Object[] extras) {
        // Stays null when no extra is passed or the first one is null; any other object is turned
        // into text with String.valueOf, so a number 1 becomes "1".
        String viewType = null;
        if (extras.length > 0 && extras[0] != null) {
            viewType = String.valueOf(extras[0]);
        }
        // mHummerContext comes from BaseInvoker; the JS object is handed to the view together with
        // the resolved type.
        return new HMXIDiDiMapView(mHummerContext, jsValue, viewType);
    }

    @Override
    public Object invoke(HMXIDiDiMapView target, String method, Object[] args) {
        // Left null by every setter and command case, and by a method name that no case matches,
        // since the switch has no default.
        Object returnValue = null;
        switch (method) {
            case "setLang": {
                // A missing or null argument leaves 0; a fractional number is cut by intValue, so
                // 1.9 becomes 1 and -1.5 becomes -1.
                int lang = 0;
                if (args.length > 0 && args[0] != null) {
                    lang = ((Number) args[0]).intValue();
                }
                target.setLang(lang);
                break;
            }
            case "getLang": {
                returnValue = target.getLang();
                break;
            }
            case "setScrollEnable": {
                // Defaults to false when absent; the cast expects a Boolean, so a number or a
                // string here throws ClassCastException instead of being read as true or false.
                boolean scrollEnable = false;
                if (args.length > 0 && args[0] != null) {
                    scrollEnable = (Boolean) args[0];
                }
                target.setScrollEnable(scrollEnable);
                break;
            }
            case "getScrollEnable": {
                returnValue = target.getScrollEnable();
                break;
            }
            case "setTrafficEnable": {
                boolean trafficEnable = false;
                if (args.length > 0 && args[0] != null) {
                    trafficEnable = (Boolean) args[0];
                }
                target.setTrafficEnable(trafficEnable);
                break;
            }
            case "getTrafficEnable": {
                returnValue = target.getTrafficEnable();
                break;
            }
            case "setPadding": {
                // Unlike the number and flag cases there is no null check here: a null first
                // argument is cast and reaches setPadding as null, where it is replaced by an
                // empty Padding.
                com.didi.hummerx.internal.didimap.core.Padding padding = null;
                if (args.length > 0) {
                    // A string that HMGsonUtil recognises as a JSON object or array is parsed into
                    // a Padding through the TypeToken; anything else, including a plain non-JSON
                    // string, goes to the direct cast, which throws for a value of another type.
                    padding = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.didimap.core.Padding>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.core.Padding) args[0];
                }
                target.setPadding(padding);
                break;
            }
            case "getPadding": {
                returnValue = target.getPadding();
                break;
            }
            case "setCenter": {
                com.didi.hummerx.internal.didimap.core.Location center = null;
                if (args.length > 0) {
                    // Same parse-or-cast rule as padding; a null center passes through to
                    // setCenter unchanged.
                    center = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.didimap.core.Location>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.core.Location) args[0];
                }
                target.setCenter(center);
                break;
            }
            case "getCenter": {
                returnValue = target.getCenter();
                break;
            }
            case "setZoomLevel": {
                // Read as a double, so a fractional zoom such as 15.5 is kept, unlike
                // setCenterZoom below.
                double zoomLevel = 0d;
                if (args.length > 0 && args[0] != null) {
                    zoomLevel = ((Number) args[0]).doubleValue();
                }
                target.setZoomLevel(zoomLevel);
                break;
            }
            case "getZoomLevel": {
                returnValue = target.getZoomLevel();
                break;
            }
            case "setUserLocationEnable": {
                boolean userLocationEnable = false;
                if (args.length > 0 && args[0] != null) {
                    userLocationEnable = (Boolean) args[0];
                }
                target.setUserLocationEnable(userLocationEnable);
                break;
            }
            case "getUserLocationEnable": {
                returnValue = target.getUserLocationEnable();
                break;
            }
            case "setRotateEnable": {
                boolean rotateEnable = false;
                if (args.length > 0 && args[0] != null) {
                    rotateEnable = (Boolean) args[0];
                }
                target.setRotateEnable(rotateEnable);
                break;
            }
            case "getRotateEnable": {
                returnValue = target.getRotateEnable();
                break;
            }
            case "setZoomEnable": {
                boolean zoomEnable = false;
                if (args.length > 0 && args[0] != null) {
                    zoomEnable = (Boolean) args[0];
                }
                target.setZoomEnable(zoomEnable);
                break;
            }
            case "getZoomEnable": {
                returnValue = target.getZoomEnable();
                break;
            }
            case "getMinZoomLevel": {
                returnValue = target.getMinZoomLevel();
                break;
            }
            case "getMaxZoomLevel": {
                returnValue = target.getMaxZoomLevel();
                break;
            }
            case "setCenterZoom": {
                com.didi.hummerx.internal.didimap.core.Location center = null;
                if (args.length > 0) {
                    center = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.didimap.core.Location>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.core.Location) args[0];
                }
                // The zoom is taken as an int here, so 15.7 arrives at setCenterZoom as 15.
                int zoomLevel = 0;
                if (args.length > 1 && args[1] != null) {
                    zoomLevel = ((Number) args[1]).intValue();
                }
                // animated is the third positional argument; when only center and zoom are sent,
                // the camera moves without animation.
                boolean animated = false;
                if (args.length > 2 && args[2] != null) {
                    animated = (Boolean) args[2];
                }
                target.setCenterZoom(center, zoomLevel, animated);
                break;
            }
            case "setFitView": {
                com.didi.hummerx.internal.didimap.core.MapElementList mapElementList = null;
                if (args.length > 0) {
                    // The element list and the padding use the same parse-or-cast rule, each at
                    // its own position; a null list makes setFitView return without moving the
                    // camera.
                    mapElementList = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.didimap.core.MapElementList>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.core.MapElementList) args[0];
                }
                com.didi.hummerx.internal.didimap.core.Padding padding = null;
                if (args.length > 1) {
                    padding = args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<com.didi.hummerx.internal.didimap.core.Padding>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.core.Padding) args[1];
                }
                boolean animated = false;
                if (args.length > 2 && args[2] != null) {
                    animated = (Boolean) args[2];
                }
                // Fourth argument; only when it is true are the user location markers added to the
                // elements to fit.
                boolean includeLocation = false;
                if (args.length > 3 && args[3] != null) {
                    includeLocation = (Boolean) args[3];
                }
                target.setFitView(mapElementList, padding, animated, includeLocation);
                break;
            }
            case "setCenterOffSetY": {
                Object offSetY = null;
                if (args.length > 0) {
                    // With TypeToken<Object>, a JSON string becomes Gson's generic map or list
                    // form, while any other value, such as a plain string or a number, is passed
                    // on untouched for the view to convert.
                    offSetY = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {

                    }.getType()) : args[0];
                }
                target.setCenterOffSetY(offSetY);
                break;
            }
            case "addMarker": {
                // The marker is sent as a numeric object id and read with longValue; 0 is used
                // when it is missing.
                long marker = 0;
                if (args.length > 0 && args[0] != null) {
                    marker = ((Number) args[0]).longValue();
                }
                // Both callbacks are optional and stay null when not given; the view checks them
                // for null before calling.
                JSCallback successCallback = null;
                if (args.length > 1 && args[1] != null) {
                    successCallback = (JSCallback) args[1];
                }
                JSCallback errorCallback = null;
                if (args.length > 2 && args[2] != null) {
                    errorCallback = (JSCallback) args[2];
                }
                target.addMarker(marker, successCallback, errorCallback);
                break;
            }
            case "removeMarker": {
                long marker = 0;
                if (args.length > 0 && args[0] != null) {
                    marker = ((Number) args[0]).longValue();
                }
                JSCallback successCallback = null;
                if (args.length > 1 && args[1] != null) {
                    successCallback = (JSCallback) args[1];
                }
                JSCallback errorCallback = null;
                if (args.length > 2 && args[2] != null) {
                    errorCallback = (JSCallback) args[2];
                }
                target.removeMarker(marker, successCallback, errorCallback);
                break;
            }
            case "addPolyline": {
                // Polyline calls read the same three positions as the marker calls: id, success
                // callback, error callback.
                long line = 0;
                if (args.length > 0 && args[0] != null) {
                    line = ((Number) args[0]).longValue();
                }
                JSCallback successCallback = null;
                if (args.length > 1 && args[1] != null) {
                    successCallback = (JSCallback) args[1];
                }
                JSCallback errorCallback = null;
                if (args.length > 2 && args[2] != null) {
                    errorCallback = (JSCallback) args[2];
                }
                target.addPolyline(line, successCallback, errorCallback);
                break;
            }
            case "removePolyline": {
                long line = 0;
                if (args.length > 0 && args[0] != null) {
                    line = ((Number) args[0]).longValue();
                }
                JSCallback successCallback = null;
                if (args.length > 1 && args[1] != null) {
                    successCallback = (JSCallback) args[1];
                }
                JSCallback errorCallback = null;
                if (args.length > 2 && args[2] != null) {
                    errorCallback = (JSCallback) args[2];
                }
                target.removePolyline(line, successCallback, errorCallback);
                break;
            }
            case "setMapReadyCallback": {
                // A null callback is passed on, and setMapReadyCallback ignores it, keeping any
                // callback already set.
                JSCallback mapReadyCallback = null;
                if (args.length > 0 && args[0] != null) {
                    mapReadyCallback = (JSCallback) args[0];
                }
                target.setMapReadyCallback(mapReadyCallback);
                break;
            }
            case "addEventListener": {
                // The event name is turned into text with String.valueOf; the view passes it and
                // the callback on to its event manager.
                String eventName = null;
                if (args.length > 0 && args[0] != null) {
                    eventName = String.valueOf(args[0]);
                }
                JSCallback callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JSCallback) args[1];
                }
                target.addEventListener(eventName, callback);
                break;
            }
            case "removeEventListener": {
                // Removal reads the name and the callback in the same way as addEventListener.
                String eventName = null;
                if (args.length > 0 && args[0] != null) {
                    eventName = String.valueOf(args[0]);
                }
                JSCallback callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JSCallback) args[1];
                }
                target.removeEventListener(eventName, callback);
                break;
            }
            case "startWaterRippleAnim": {
                // Ripple parameters follow the parse-or-cast rule; null makes startWaterRippleAnim
                // do nothing.
                com.didi.hummerx.internal.didimap.anim.WaterRippleAnimationParams animationParams = null;
                if (args.length > 0) {
                    animationParams = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.didimap.anim.WaterRippleAnimationParams>() {

                    }.getType()) : (com.didi.hummerx.internal.didimap.anim.WaterRippleAnimationParams) args[0];
                }
                target.startWaterRippleAnim(animationParams);
                break;
            }
            // The command cases read no arguments, and anything in args is ignored.
            case "stopWaterRippleAnim": {
                target.stopWaterRippleAnim();
                break;
            }
            case "zoomIn": {
                target.zoomIn();
                break;
            }
            case "zoomOut": {
                target.zoomOut();
                break;
            }
        }
        return returnValue;
    }
}
