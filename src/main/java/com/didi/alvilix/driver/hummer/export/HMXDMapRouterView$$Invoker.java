/*
 * Bridges JavaScript calls onto HMXDMapRouterView by the method name the script uses.
 * createInstance builds the view with an optional id. invoke then turns each untyped argument
 * array into the typed parameters of one view method. Numbers are narrowed from any Number and
 * booleans are unboxed. Callbacks are cast to JSCallback, and child views are looked up by numeric
 * id in mInstanceManager. Model objects are either parsed from a JSON string or passed as already
 * converted objects. Only the getter cases fill the value handed back to the script.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.hummer.model.DDLineDescription;
import com.didi.alvilix.driver.hummer.model.DDPassWayPoint;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.ph.amp.model.DDAnnotation;
import com.didi.ph.amp.model.DDBizConfigParams;
import com.didi.ph.amp.model.DDEdgePadding;
import com.didi.ph.amp.model.DDLatLng;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Dispatches JS calls to HMXDMapRouterView methods.
 */
public class HMXDMapRouterView$$Invoker extends BaseInvoker<HMXDMapRouterView> {

    @Override
    public String getName() {
        return "HMXDMapRouterView";
    }

    /**
     * The first constructor argument, when present and non-null, becomes the view id through
     * String.valueOf, so a non-string value becomes its text form; a Double 12.0 would give
     * "12.0". With no arguments the id stays null.
     */
    @Override
    public HMXDMapRouterView createInstance(JSValue jsValue, Object[] args) {
        String viewId = null;
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        }
        return new HMXDMapRouterView(mHummerContext, jsValue, viewId);
    }

    /**
     * Switches on the exact method name. A name with no case leaves result null, and so does every
     * setter case; only getCameraPosition, getElementById, getBoundsForPath, isInfoWindowShown,
     * getCenterCoordinate and getZoomLevel assign it. Missing trailing arguments fall back to
     * null, 0 or false instead of failing the index check.
     */
    @Override
    public Object invoke(HMXDMapRouterView instance, String method, Object[] args) {
        Object result = null;
        switch (method) {
            // A listener argument is cast straight to JSCallback. When it is missing or null, null
            // is passed through to the view.
            case "setRouteResultListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setRouteResultListener(callback);
                break;
            }
            // The script passes the child's numeric object id, not the child itself; it is
            // narrowed with longValue and resolved through mInstanceManager. A missing id falls
            // back to 0 and is still looked up.
            case "appendChild": {
                long id = 0;
                if (args.length > 0 && args[0] != null) {
                    id = ((Number) args[0]).longValue();
                }
                instance.appendChild((HMBase) mInstanceManager.get(id));
                break;
            }
            // For each model argument, a string that HMGsonUtil reports as a JSON object or array
            // is parsed with fromJson against the TypeToken type. Any other value is cast
            // directly. A string such as {"lat":30.1,"lng":120.2} becomes a DDLatLng, while an
            // argument already converted to DDLatLng is used as is.
            case "calculateRideRoute": {
                DDLatLng from = null;
                // Only the length is checked here, not null. A null argument fails the instanceof
                // test, takes the cast branch, and arrives as a null DDLatLng.
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        from = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        from = (DDLatLng) args[0];
                    }
                }
                DDLatLng to = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        to = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        to = (DDLatLng) args[1];
                    }
                }
                instance.calculateRideRoute(from, to);
                break;
            }
            // The name and id arguments go through String.valueOf only when non-null, so a missing
            // one stays null instead of becoming the text "null". The coordinate uses the
            // JSON-or-cast rule.
            case "modifyDestination": {
                DDLatLng latLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        latLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        latLng = (DDLatLng) args[0];
                    }
                }
                String poiName = null;
                if (args.length > 1 && args[1] != null) {
                    poiName = String.valueOf(args[1]);
                }
                String poiId = null;
                if (args.length > 2 && args[2] != null) {
                    poiId = String.valueOf(args[2]);
                }
                instance.modifyDestination(latLng, poiName, poiId);
                break;
            }
            // The annotation is parsed or cast like any model argument. The view finds the marker
            // by annotation.tag, so only the tag has to match the one used when the marker was
            // added.
            case "hideInfoWindow": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                instance.hideInfoWindow(annotation);
                break;
            }
            // Takes three positional arguments: the annotation, the callback that builds the info
            // window view, and the click listener. Either callback may be absent, and is then
            // passed as null.
            case "addAnnotation": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                JSCallback infoViewCallBack = null;
                if (args.length > 1 && args[1] != null) {
                    infoViewCallBack = (JSCallback) args[1];
                }
                JSCallback eventListener = null;
                if (args.length > 2 && args[2] != null) {
                    eventListener = (JSCallback) args[2];
                }
                instance.addAnnotation(annotation, infoViewCallBack, eventListener);
                break;
            }
            // intValue truncates toward zero, so a script value of 1.9 selects index 1. A missing
            // index becomes 0.
            case "setSelectedRoute": {
                int index = 0;
                if (args.length > 0 && args[0] != null) {
                    index = ((Number) args[0]).intValue();
                }
                instance.setSelectedRoute(index);
                break;
            }
            case "removeAllRouteOverlay": {
                instance.removeAllRouteOverlay();
                break;
            }
            // The mode is narrowed with intValue like other integer arguments, and defaults to 0
            // when absent.
            case "setUserTrackingMode": {
                int mode = 0;
                if (args.length > 0 && args[0] != null) {
                    mode = ((Number) args[0]).intValue();
                }
                instance.setUserTrackingMode(mode);
                break;
            }
            // The title bar view arrives as an object id and is resolved through mInstanceManager
            // before being handed over as an HMBase.
            case "setTitleBarView": {
                long id = 0;
                if (args.length > 0 && args[0] != null) {
                    id = ((Number) args[0]).longValue();
                }
                instance.setTitleBarView((HMBase) mInstanceManager.get(id));
                break;
            }
            // Uses the same three-argument layout as modifyDestination (coordinate, name, id) but
            // calls the passenger variant on the view.
            case "modifyDestinationByPassenger": {
                DDLatLng latLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        latLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        latLng = (DDLatLng) args[0];
                    }
                }
                String poiName = null;
                if (args.length > 1 && args[1] != null) {
                    poiName = String.valueOf(args[1]);
                }
                String poiId = null;
                if (args.length > 2 && args[2] != null) {
                    poiId = String.valueOf(args[2]);
                }
                instance.modifyDestinationByPassenger(latLng, poiName, poiId);
                break;
            }
            // The bottom view is resolved by id the same way as the title bar view.
            case "setBottomView": {
                long id = 0;
                if (args.length > 0 && args[0] != null) {
                    id = ((Number) args[0]).longValue();
                }
                instance.setBottomView((HMBase) mInstanceManager.get(id));
                break;
            }
            // floatValue narrows whatever Number the script passed. A missing level becomes 0,
            // which the view then checks against the map's zoom range.
            case "setZoomLevel": {
                float v = 0;
                if (args.length > 0 && args[0] != null) {
                    v = ((Number) args[0]).floatValue();
                }
                instance.setZoomLevel(v);
                break;
            }
            case "layout": {
                instance.layout();
                break;
            }
            // The zoom is the second argument and defaults to 0 when omitted. The coordinate
            // follows the JSON-or-cast rule.
            case "moveTo": {
                DDLatLng ddLatLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddLatLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatLng = (DDLatLng) args[0];
                    }
                }
                float zoom = 0;
                if (args.length > 1 && args[1] != null) {
                    zoom = ((Number) args[1]).floatValue();
                }
                instance.moveTo(ddLatLng, zoom);
                break;
            }
            // The view's DDCameraPosition, or null when the map is not ready, is returned to the
            // script as the result.
            case "getCameraPosition": {
                result = instance.getCameraPosition();
                break;
            }
            // The first argument is an array of points, so the JSON branch uses a DDLatLng[]
            // TypeToken. The second is cast to Boolean and defaults to false.
            case "calculateDriveRoute": {
                DDLatLng[] from = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        from = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>(){}.getType());
                    } else {
                        from = (DDLatLng[]) args[0];
                    }
                }
                boolean multiple = false;
                if (args.length > 1 && args[1] != null) {
                    multiple = ((Boolean) args[1]).booleanValue();
                }
                instance.calculateDriveRoute(from, multiple);
                break;
            }
            // A missing flag becomes false, so calling this with no argument turns traffic off
            // once the map exists.
            case "setTrafficEnabled": {
                boolean enable = false;
                if (args.length > 0 && args[0] != null) {
                    enable = ((Boolean) args[0]).booleanValue();
                }
                instance.setTrafficEnabled(enable);
                break;
            }
            case "setNaviTtsListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setNaviTtsListener(callback);
                break;
            }
            // The annotation is parsed or cast and handed to the view, which removes the marker
            // stored under its tag.
            case "removeAnnotation": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                instance.removeAnnotation(annotation);
                break;
            }
            case "setMapReadyListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setMapReadyListener(callback);
                break;
            }
            // The type is narrowed with intValue and defaults to 0 when absent.
            case "setMapType": {
                int mapType = 0;
                if (args.length > 0 && args[0] != null) {
                    mapType = ((Number) args[0]).intValue();
                }
                instance.setMapType(mapType);
                break;
            }
            case "stopLightNavigation": {
                instance.stopLightNavigation();
                break;
            }
            case "setArriveDestinationCallback": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setArriveDestinationCallback(callback);
                break;
            }
            // Same two-point argument layout as calculateRideRoute: the start point first, then
            // the end point.
            case "calculateWalkRoute": {
                DDLatLng from = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        from = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        from = (DDLatLng) args[0];
                    }
                }
                DDLatLng to = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        to = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        to = (DDLatLng) args[1];
                    }
                }
                instance.calculateWalkRoute(from, to);
                break;
            }
            // The point list has no direct-cast branch: a non-null first argument is always
            // treated as a String and parsed into ArrayList<DDLatLng>. The line description in the
            // second slot follows the normal JSON-or-cast rule.
            case "addPolyline": {
                ArrayList<DDLatLng> ddLatLngList = null;
                if (args.length > 0 && args[0] != null) {
                    ddLatLngList = (ArrayList<DDLatLng>) HMGsonUtil.fromJson((String) args[0], new TypeToken<ArrayList<DDLatLng>>(){}.getType());
                }
                DDLineDescription ddLineDescription = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        ddLineDescription = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLineDescription>(){}.getType());
                    } else {
                        ddLineDescription = (DDLineDescription) args[1];
                    }
                }
                instance.addPolyline(ddLatLngList, ddLineDescription);
                break;
            }
            case "setReCalculateDriveRouteListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setReCalculateDriveRouteListener(callback);
                break;
            }
            // The child to remove is identified by object id and resolved through
            // mInstanceManager, as in appendChild.
            case "removeChild": {
                long id = 0;
                if (args.length > 0 && args[0] != null) {
                    id = ((Number) args[0]).longValue();
                }
                instance.removeChild((HMBase) mInstanceManager.get(id));
                break;
            }
            case "setDefaultNaviPathDistanceListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setDefaultNaviPathDistanceListener(callback);
                break;
            }
            // A single coordinate, parsed or cast, becomes the new map center.
            case "setCenterCoordinate": {
                DDLatLng ddLatLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddLatLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatLng = (DDLatLng) args[0];
                    }
                }
                instance.setCenterCoordinate(ddLatLng);
                break;
            }
            // The element is returned through its JSValue, so the script receives its own object
            // for the view and not a native wrapper.
            case "getElementById": {
                String viewId = null;
                if (args.length > 0 && args[0] != null) {
                    viewId = String.valueOf(args[0]);
                }
                // An id that finds no element gives null.
                HMBase element = instance.getElementById(viewId);
                result = element != null ? element.getJSValue() : null;
                break;
            }
            case "clear": {
                instance.clear();
                break;
            }
            case "empty": {
                instance.empty();
                break;
            }
            // Two model arguments: the annotation whose tag selects the marker, and the new
            // coordinate. Each is parsed or cast on its own.
            case "updateAnnotationCoordinate": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                DDLatLng ddLatLng = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        ddLatLng = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatLng = (DDLatLng) args[1];
                    }
                }
                instance.updateAnnotationCoordinate(annotation, ddLatLng);
                break;
            }
            // The target type is Object, so the cast branch can never fail. A plain string or a
            // number reaches the view unchanged, and only a JSON object or array string is parsed
            // into a generic structure first.
            case "setCenterOffSetY": {
                Object offSetY = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        offSetY = HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>(){}.getType());
                    } else {
                        offSetY = (Object) args[0];
                    }
                }
                instance.setCenterOffSetY(offSetY);
                break;
            }
            // The callback is cast like the other listeners and passed on even when null.
            case "setNaviResultListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setNaviResultListener(callback);
                break;
            }
            // Seven positional arguments: start coordinate, start name, start uid, end coordinate,
            // end name, end uid, and pass-way points. The coordinates use the JSON-or-cast rule,
            // the names and uids use String.valueOf, and the point list in slot 6 is always parsed
            // from a JSON string.
            case "toWaitContract": {
                DDLatLng ddLatStartLatLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddLatStartLatLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatStartLatLng = (DDLatLng) args[0];
                    }
                }
                String startPoiName = null;
                if (args.length > 1 && args[1] != null) {
                    startPoiName = String.valueOf(args[1]);
                }
                String startPoiUid = null;
                if (args.length > 2 && args[2] != null) {
                    startPoiUid = String.valueOf(args[2]);
                }
                DDLatLng ddLatEndLatLng = null;
                if (args.length > 3) {
                    Object obj = args[3];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[3]))) {
                        ddLatEndLatLng = HMGsonUtil.fromJson((String) args[3], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatEndLatLng = (DDLatLng) args[3];
                    }
                }
                String endPoiName = null;
                if (args.length > 4 && args[4] != null) {
                    endPoiName = String.valueOf(args[4]);
                }
                String endPoiUid = null;
                if (args.length > 5 && args[5] != null) {
                    endPoiUid = String.valueOf(args[5]);
                }
                ArrayList<DDPassWayPoint> ddPassWayPoints = null;
                if (args.length > 6 && args[6] != null) {
                    ddPassWayPoints = (ArrayList<DDPassWayPoint>) HMGsonUtil.fromJson((String) args[6], new TypeToken<ArrayList<DDPassWayPoint>>(){}.getType());
                }
                instance.toWaitContract(ddLatStartLatLng, startPoiName, startPoiUid, ddLatEndLatLng, endPoiName, endPoiUid, ddPassWayPoints);
                break;
            }
            // Both the child and the reference child arrive as object ids. Each is resolved
            // through mInstanceManager, and an absent id is looked up as 0.
            case "insertBefore": {
                long id = 0;
                if (args.length > 0 && args[0] != null) {
                    id = ((Number) args[0]).longValue();
                }
                long refId = 0;
                if (args.length > 1 && args[1] != null) {
                    refId = ((Number) args[1]).longValue();
                }
                instance.insertBefore((HMBase) mInstanceManager.get(id), (HMBase) mInstanceManager.get(refId));
                break;
            }
            case "setArrivedPassPointListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setArrivedPassPointListener(callback);
                break;
            }
            // Argument order is the old view's id first, then the new one; both are resolved
            // before the view method runs.
            case "replaceChild": {
                long oldViewId = 0;
                if (args.length > 0 && args[0] != null) {
                    oldViewId = ((Number) args[0]).longValue();
                }
                long newViewId = 0;
                if (args.length > 1 && args[1] != null) {
                    newViewId = ((Number) args[1]).longValue();
                }
                instance.replaceChild((HMBase) mInstanceManager.get(oldViewId), (HMBase) mInstanceManager.get(newViewId));
                break;
            }
            // Both script names reach the same view method, setNaviStateListener, so either
            // registers the one navigation-state callback.
            case "setFullNaviListener":
            case "setNaviStateListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setNaviStateListener(callback);
                break;
            }
            // The region arrives as an array of points and the padding as a DDEdgePadding. Each
            // uses the JSON-or-cast rule with its own TypeToken.
            case "setRegion": {
                DDLatLng[] regions = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        regions = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>(){}.getType());
                    } else {
                        regions = (DDLatLng[]) args[0];
                    }
                }
                DDEdgePadding edgePadding = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        edgePadding = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDEdgePadding>(){}.getType());
                    } else {
                        edgePadding = (DDEdgePadding) args[1];
                    }
                }
                instance.setRegion(regions, edgePadding);
                break;
            }
            // Four arguments: annotations and line descriptions as arrays, a padding object, and a
            // Boolean that defaults to false. Only the tags in the array elements matter to the
            // view, which matches them to markers and polylines already added.
            case "doBestView": {
                DDAnnotation[] ddAnnotations = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddAnnotations = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation[]>(){}.getType());
                    } else {
                        ddAnnotations = (DDAnnotation[]) args[0];
                    }
                }
                DDLineDescription[] ddLineDescriptions = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        ddLineDescriptions = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLineDescription[]>(){}.getType());
                    } else {
                        ddLineDescriptions = (DDLineDescription[]) args[1];
                    }
                }
                DDEdgePadding ddEdgePadding = null;
                if (args.length > 2) {
                    Object obj = args[2];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[2]))) {
                        ddEdgePadding = HMGsonUtil.fromJson((String) args[2], new TypeToken<DDEdgePadding>(){}.getType());
                    } else {
                        ddEdgePadding = (DDEdgePadding) args[2];
                    }
                }
                boolean centerPoint = false;
                if (args.length > 3 && args[3] != null) {
                    centerPoint = ((Boolean) args[3]).booleanValue();
                }
                instance.doBestView(ddAnnotations, ddLineDescriptions, ddEdgePadding, centerPoint);
                break;
            }
            // The listener is cast and forwarded like the others.
            case "addRegionChangedListener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.addRegionChangedListener(callback);
                break;
            }
            // The annotation is parsed or cast. The view shows the info window of the marker found
            // by its tag.
            case "showInfoWindow": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                instance.showInfoWindow(annotation);
                break;
            }
            // Both integers are narrowed with intValue and default to 0. The bounds object, or
            // null when no route matches, is returned as the result.
            case "getBoundsForPath": {
                int routeIndex = 0;
                if (args.length > 0 && args[0] != null) {
                    routeIndex = ((Number) args[0]).intValue();
                }
                int routePlan = 0;
                if (args.length > 1 && args[1] != null) {
                    routePlan = ((Number) args[1]).intValue();
                }
                result = instance.getBoundsForPath(routeIndex, routePlan);
                break;
            }
            // Registers the second pass-point callback, which is kept apart from the one set by
            // setArrivedPassPointListener.
            case "setArrivedPassPointFor200Listener": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                instance.setArrivedPassPointFor200Listener(callback);
                break;
            }
            // The marker view is the second argument, given as an object id; the info window
            // callback and click listener follow in slots 2 and 3.
            case "addAnnotationByView": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                long markerView = 0;
                if (args.length > 1 && args[1] != null) {
                    markerView = ((Number) args[1]).longValue();
                }
                JSCallback infoViewCallBack = null;
                if (args.length > 2 && args[2] != null) {
                    infoViewCallBack = (JSCallback) args[2];
                }
                JSCallback eventListener = null;
                if (args.length > 3 && args[3] != null) {
                    eventListener = (JSCallback) args[3];
                }
                instance.addAnnotationByView(annotation, (HMBase) mInstanceManager.get(markerView), infoViewCallBack, eventListener);
                break;
            }
            // The visibility flag is unboxed from Boolean and defaults to false.
            case "showsUserLocation": {
                boolean visible = false;
                if (args.length > 0 && args[0] != null) {
                    visible = ((Boolean) args[0]).booleanValue();
                }
                instance.showsUserLocation(visible);
                break;
            }
            // The boolean from the view is boxed into the result, so the script gets true or
            // false. A null annotation yields false.
            case "isInfoWindowShown": {
                DDAnnotation annotation = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        annotation = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>(){}.getType());
                    } else {
                        annotation = (DDAnnotation) args[0];
                    }
                }
                result = instance.isInfoWindowShown(annotation);
                break;
            }
            // Takes no arguments; the call goes straight to the instance.
            case "removeAll": {
                instance.removeAll();
                break;
            }
            // The center coordinate, or null when the map is not ready, is returned to the script.
            case "getCenterCoordinate": {
                result = instance.getCenterCoordinate();
                break;
            }
            // Same seven-argument layout and conversions as toWaitContract, but it binds the
            // send-off route on the view.
            case "toSendOffContract": {
                DDLatLng ddLatStartLatLng = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddLatStartLatLng = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatStartLatLng = (DDLatLng) args[0];
                    }
                }
                String startPoiName = null;
                if (args.length > 1 && args[1] != null) {
                    startPoiName = String.valueOf(args[1]);
                }
                String startPoiUid = null;
                if (args.length > 2 && args[2] != null) {
                    startPoiUid = String.valueOf(args[2]);
                }
                DDLatLng ddLatEndLatLng = null;
                if (args.length > 3) {
                    Object obj = args[3];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[3]))) {
                        ddLatEndLatLng = HMGsonUtil.fromJson((String) args[3], new TypeToken<DDLatLng>(){}.getType());
                    } else {
                        ddLatEndLatLng = (DDLatLng) args[3];
                    }
                }
                String endPoiName = null;
                if (args.length > 4 && args[4] != null) {
                    endPoiName = String.valueOf(args[4]);
                }
                String endPoiUid = null;
                if (args.length > 5 && args[5] != null) {
                    endPoiUid = String.valueOf(args[5]);
                }
                ArrayList<DDPassWayPoint> ddPassWayPoints = null;
                if (args.length > 6 && args[6] != null) {
                    ddPassWayPoints = (ArrayList<DDPassWayPoint>) HMGsonUtil.fromJson((String) args[6], new TypeToken<ArrayList<DDPassWayPoint>>(){}.getType());
                }
                instance.toSendOffContract(ddLatStartLatLng, startPoiName, startPoiUid, ddLatEndLatLng, endPoiName, endPoiUid, ddPassWayPoints);
                break;
            }
            // The zoom float is boxed into the result. The view reports 0.0 before the map is
            // ready.
            case "getZoomLevel": {
                result = instance.getZoomLevel();
                break;
            }
            case "stopNavi": {
                instance.stopNavi();
                break;
            }
            // The configuration object is parsed from JSON or cast, then handed to the view.
            case "setBizConfig": {
                DDBizConfigParams ddBizConfigParams = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        ddBizConfigParams = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDBizConfigParams>(){}.getType());
                    } else {
                        ddBizConfigParams = (DDBizConfigParams) args[0];
                    }
                }
                instance.setBizConfig(ddBizConfigParams);
                break;
            }
            // Waypoints use a DDLatLng[] TypeToken and the option uses DDLineDescription, each
            // parsed or cast separately.
            case "addRouteOverlay": {
                DDLatLng[] waypoints = null;
                if (args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        waypoints = HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>(){}.getType());
                    } else {
                        waypoints = (DDLatLng[]) args[0];
                    }
                }
                DDLineDescription option = null;
                if (args.length > 1) {
                    Object obj = args[1];
                    if (obj instanceof String && (HMGsonUtil.isJsonObject((String) obj) || HMGsonUtil.isJsonArray((String) args[1]))) {
                        option = HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLineDescription>(){}.getType());
                    } else {
                        option = (DDLineDescription) args[1];
                    }
                }
                instance.addRouteOverlay(waypoints, option);
                break;
            }
        }
        // Null for every method that does not set a result, including names that match no case.
        return result;
    }

}
