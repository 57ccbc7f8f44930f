/*
 * Connects script calls to an HMXAMapView. getName reports the component name, createInstance
 * builds the view from the constructor arguments, and invoke selects a method by its string name.
 * Each case of invoke decodes the positional args array into Java values, calls the matching
 * method on the instance, and then either returns its result or falls out of the switch to return
 * null. Child views are found by numeric id through mInstanceManager. Model objects arrive either
 * as JSON strings parsed with Gson or as objects already of the model type. Callbacks pass through
 * as JSCallback. Missing or null arguments become null, 0 or false.
 */
package com.didi.ph.amp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.ph.amp.model.AnimationDesc;
import com.didi.ph.amp.model.DDAnnotation;
import com.didi.ph.amp.model.DDBizConfigParams;
import com.didi.ph.amp.model.DDEdgePadding;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDLineDescription;
import com.didi.ph.amp.model.DDRouteInfo;
import com.didi.ph.amp.model.DDRouteNaviInfo;
import com.didi.ph.amp.model.DDShapeDescription;
import com.didi.ph.amp.model.DDWeightLatLng;
import com.google.gson.reflect.TypeToken;

/**
 * Holds no fields of its own. mHummerContext and mInstanceManager are inherited from BaseInvoker,
 * and every case works only through them, the instance passed in and the args array.
 */
public class HMXAMapView$$Invoker extends BaseInvoker<HMXAMapView> {
    @Override
    public String getName() {
        // A constant string, so the reported name is the same for every instance and every call.
        return "HMXAMapView";
    }

    @Override
    public HMXAMapView createInstance(JSValue object, Object[] args) {
        // The single optional constructor argument is turned into text with String.valueOf, so an
        // Integer 42 gives "42" and a Double 1.0 gives "1.0". An empty args array or a null first
        // element passes null, and the length check comes first so an empty array is never
        // indexed.
        return new HMXAMapView(mHummerContext, object, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
    }

    @Override
    public Object invoke(HMXAMapView instance, String method, Object[] args) {
        switch (method) {
            case "clear":
            {
                instance.clear();
                break;
            }
            case "replaceChild":
            {
                // The first id is read through Number.longValue, so 7.0 from script becomes 7L. A
                // missing or null id looks up 0. The cast to HMBase throws ClassCastException if
                // the manager holds some other kind of object under that id.
                HMBase newChild = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                // Position matters: the first id resolves to the child being put in and the second
                // to the one it replaces, and both are passed in that order.
                HMBase oldChild = (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                instance.replaceChild(newChild, oldChild);
                break;
            }
            case "appendChild":
            {
                // Same id-to-view lookup as above. A missing id looks up 0 rather than skipping
                // the call, so appendChild still runs with whatever that lookup yields.
                HMBase child = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                instance.appendChild(child);
                break;
            }
            case "empty":
            {
                instance.empty();
                break;
            }
            case "removeChild":
            {
                HMBase child = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                instance.removeChild(child);
                break;
            }
            case "insertBefore":
            {
                // The first id becomes oldChild and the second becomes existingChild, and they are
                // passed to insertBefore in that order. Swapping the script arguments swaps their
                // roles.
                HMBase oldChild = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0);
                HMBase existingChild = (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                instance.insertBefore(oldChild, existingChild);
                break;
            }
            case "getElementById":
            {
                String id = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // An id that matches no element returns null to script.
                HMBase element = instance.getElementById(id);
                return element != null ? element.getJSValue() : null;
            }
            case "layout":
            {
                instance.layout();
                break;
            }
            case "notifyAnnotationViewChanged":
            {
                // This is the decoding used for every model argument. If the value is a String
                // that HMGsonUtil sees as a JSON object or array, it is parsed through the
                // TypeToken into DDAnnotation. Any other value, including null, is cast directly,
                // so it must already be a DDAnnotation or null, or the cast throws
                // ClassCastException. With an empty args array the result is null and args[0] is
                // not read.
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                instance.notifyAnnotationViewChanged(annotation);
                break;
            }
            case "setCenterCoordinate":
            {
                // A JSON object string is parsed into a DDLatLng, and an already-built DDLatLng
                // passes through as is. A plain non-JSON String fails the direct cast.
                DDLatLng tempDDLatLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                instance.setCenterCoordinate(tempDDLatLng);
                break;
            }
            case "getCenterCoordinate":
            {
                // The coordinate is returned as the DDLatLng object itself; it is not serialised
                // to JSON here.
                DDLatLng tempDDLatLng = instance.getCenterCoordinate();
                return tempDDLatLng;
            }
            case "updateAnnotationCoordinate":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                // Each position is decoded on its own. So the annotation can arrive as a JSON
                // string while the coordinate arrives as a DDLatLng object, or the other way
                // round, and a missing second argument gives a null coordinate.
                DDLatLng tempDDLatLng = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[1]) : null;
                instance.updateAnnotationCoordinate(annotation, tempDDLatLng);
                break;
            }
            case "setRegion":
            {
                // The anonymous TypeToken subclass carries the array type DDLatLng[] to Gson, so a
                // JSON array string becomes an array. A value passed directly must already be a
                // DDLatLng[]; a List would fail the cast.
                DDLatLng[] coordinates = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[0]) : null;
                // The padding is optional in position. With only one argument, the length check
                // yields null instead of reading past the end of args.
                DDEdgePadding tempDDEdgePadding = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDEdgePadding>() {}.getType()) : (DDEdgePadding) args[1]) : null;
                instance.setRegion(coordinates, tempDDEdgePadding);
                break;
            }
            case "setClickListener":
            {
                // Callbacks are never parsed. A null or missing value gives null, and any other
                // value must already be a JSCallback or the cast throws.
                JSCallback clickListenerBlock = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setClickListener(clickListenerBlock);
                break;
            }
            case "setMinZoomLevel":
            {
                // Any Number is accepted and narrowed by floatValue, so a Double 3.5 becomes 3.5f
                // and an Integer 4 becomes 4.0f. A missing or null value passes 0 rather than
                // leaving the current minimum in place.
                float minZoomLevel = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                instance.setMinZoomLevel(minZoomLevel);
                break;
            }
            case "getMinZoomLevel":
            {
                // The float is autoboxed to Float when returned through the Object result.
                float result = instance.getMinZoomLevel();
                return result;
            }
            case "setMaxZoomLevel":
            {
                // Decoded like the minimum; a missing value passes 0 here too.
                float maxZoomLevel = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                instance.setMaxZoomLevel(maxZoomLevel);
                break;
            }
            case "getMaxZoomLevel":
            {
                float result = instance.getMaxZoomLevel();
                return result;
            }
            case "setZoomLevel":
            {
                // A missing or null zoom level passes 0, so calling without an argument does not
                // leave the zoom unchanged.
                float zoomLevel = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                instance.setZoomLevel(zoomLevel);
                break;
            }
            case "getZoomLevel":
            {
                float result = instance.getZoomLevel();
                return result;
            }
            case "isPointInPolygon":
            {
                // The point is decoded as a single DDLatLng and the polygon as a DDLatLng[].
                // Either one can be a JSON string or an already-typed object, independent of the
                // other.
                DDLatLng point = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                DDLatLng[] polygonPoints = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[1]) : null;
                // The primitive boolean is boxed to Boolean on return.
                boolean result = instance.isPointInPolygon(point, polygonPoints);
                return result;
            }
            case "setMapType":
            {
                // intValue truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1. A missing
                // value passes 0.
                int mapType = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setMapType(mapType);
                break;
            }
            case "setScrollGesturesEnabled":
            {
                // Only a real Boolean is accepted. A Number such as 1 throws ClassCastException
                // rather than counting as true, and a missing or null value gives false.
                boolean scrollGesturesEnabled = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                instance.setScrollGesturesEnabled(scrollGesturesEnabled);
                break;
            }
            case "setZoomGesturesEnabled":
            {
                boolean zoomGesturesEnabled = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                instance.setZoomGesturesEnabled(zoomGesturesEnabled);
                break;
            }
            case "moveTo":
            {
                DDLatLng tempDDLatLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                // The zoom is a second, separate argument. If it is left out, 0 is passed along
                // with the coordinate.
                float zoomLevel = args.length > 1 && args[1] != null ? ((Number) args[1]).floatValue() : 0;
                instance.moveTo(tempDDLatLng, zoomLevel);
                break;
            }
            case "animateCamera":
            {
                // Decoding matches moveTo exactly: a coordinate at position 0 and a float zoom at
                // position 1 that defaults to 0.
                DDLatLng tempDDLatLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                float zoomLevel = args.length > 1 && args[1] != null ? ((Number) args[1]).floatValue() : 0;
                instance.animateCamera(tempDDLatLng, zoomLevel);
                break;
            }
            case "calculateScreenRadius":
            {
                // The float result comes back boxed as a Float.
                float result = instance.calculateScreenRadius();
                return result;
            }
            case "setBizConfig":
            {
                // A JSON object string is parsed into DDBizConfigParams, otherwise the value is
                // cast. An empty call passes null.
                DDBizConfigParams bizConfigParams = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDBizConfigParams>() {}.getType()) : (DDBizConfigParams) args[0]) : null;
                instance.setBizConfig(bizConfigParams);
                break;
            }
            case "setNaviTtsListener":
            {
                // Like every listener setter below, a missing or null argument passes null instead
                // of skipping the call.
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setNaviTtsListener(listener);
                break;
            }
            case "setNaviResultListener":
            {
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setNaviResultListener(listener);
                break;
            }
            case "setRouteResultListener":
            {
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setRouteResultListener(listener);
                break;
            }
            case "setReCalculateDriveRouteListener":
            {
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setReCalculateDriveRouteListener(listener);
                break;
            }
            case "setReCalculateRouteForTrafficJamListener":
            {
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setReCalculateRouteForTrafficJamListener(listener);
                break;
            }
            case "setArriveDestinationCallback":
            {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setArriveDestinationCallback(callback);
                break;
            }
            case "setLongPressListener":
            {
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setLongPressListener(listener);
                break;
            }
            case "startNaviCompositeManager":
            {
                // Three positions with different shapes are decoded independently: a single
                // DDRouteNaviInfo, then an array of them, then another single one. Any position
                // past the end of args becomes null, so a call with one argument passes null for
                // both of the last two.
                DDRouteNaviInfo gpsRouteData = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDRouteNaviInfo>() {}.getType()) : (DDRouteNaviInfo) args[0]) : null;
                DDRouteNaviInfo[] gpsSubRoutes = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDRouteNaviInfo[]>() {}.getType()) : (DDRouteNaviInfo[]) args[1]) : null;
                DDRouteNaviInfo etaRouteData = args.length > 2 ? (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2])) ? HMGsonUtil.fromJson((String) args[2], new TypeToken<DDRouteNaviInfo>() {}.getType()) : (DDRouteNaviInfo) args[2]) : null;
                instance.startNaviCompositeManager(gpsRouteData, gpsSubRoutes, etaRouteData);
                break;
            }
            case "exitNavi":
            {
                instance.exitNavi();
                break;
            }
            case "showsUserLocation":
            {
                // A missing or null flag passes false.
                boolean showsUserLocation = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                instance.showsUserLocation(showsUserLocation);
                break;
            }
            case "hiddenUserLocation":
            {
                instance.hiddenUserLocation();
                break;
            }
            case "getCameraPosition":
            {
                // The result is whatever object the view returns, passed back unchanged.
                Object result = instance.getCameraPosition();
                return result;
            }
            case "releaseMapRes":
            {
                instance.releaseMapRes();
                break;
            }
            case "setCompassEnabled":
            {
                // Same Boolean rule as the other toggles: only a Boolean is accepted, and absence
                // means false.
                boolean compassEnabled = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                instance.setCompassEnabled(compassEnabled);
                break;
            }
            case "setTrafficEnabled":
            {
                boolean trafficEnabled = args.length > 0 && args[0] != null ? (Boolean) args[0] : false;
                instance.setTrafficEnabled(trafficEnabled);
                break;
            }
            case "addHeatMap":
            {
                // The points are parsed as a DDWeightLatLng[]. The second argument is truncated by
                // intValue, so 100.0 becomes 100 and 99.9 becomes 99, and it defaults to 0 when
                // absent.
                DDWeightLatLng[] data = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDWeightLatLng[]>() {}.getType()) : (DDWeightLatLng[]) args[0]) : null;
                int max = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                instance.addHeatMap(data, max);
                break;
            }
            case "removeHeatMap":
            {
                instance.removeHeatMap();
                break;
            }
            case "addAnnotationByView":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                // The arguments mix three kinds: a model object at position 0, a view found by
                // numeric id at position 1, and callbacks at positions 2 and 3. A missing marker
                // id looks up 0, like the child lookups above.
                HMBase marker = (HMBase) mInstanceManager.get(args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0);
                JSCallback clickListener = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback movedListener = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                instance.addAnnotationByView(annotation, marker, clickListener, movedListener);
                break;
            }
            case "addAnnotation":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                JSCallback clickListener = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback movedListener = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                // Every callback position is optional. A call with just an annotation and a click
                // listener passes null for the moved listener and the render callback.
                JSCallback renderCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                instance.addAnnotation(annotation, clickListener, movedListener, renderCallback);
                break;
            }
            case "startAnnotationAnimation":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                // The animation list is parsed as an AnimationDesc[] when it is a JSON string, and
                // otherwise must already be that array type.
                AnimationDesc[] animationDesc = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<AnimationDesc[]>() {}.getType()) : (AnimationDesc[]) args[1]) : null;
                instance.startAnnotationAnimation(annotation, animationDesc);
                break;
            }
            case "showInfoWindow":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                instance.showInfoWindow(annotation);
                break;
            }
            case "isInfoWindowShown":
            {
                // The annotation is decoded the same way as for showInfoWindow. The query and the
                // show/hide calls only match up if the view pairs the two decoded objects itself.
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                // Boxed to Boolean on return.
                boolean result = instance.isInfoWindowShown(annotation);
                return result;
            }
            case "hideInfoWindow":
            {
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                instance.hideInfoWindow(annotation);
                break;
            }
            case "removeAnnotation":
            {
                // A new DDAnnotation is produced whenever the argument is a JSON string, so
                // removal depends on how the view matches that decoded value.
                DDAnnotation annotation = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[0]) : null;
                instance.removeAnnotation(annotation);
                break;
            }
            case "removeAll":
            {
                instance.removeAll();
                break;
            }
            case "calculateRideRoute":
            {
                // Start and end are decoded independently, and either one becomes null if its
                // position is missing.
                DDLatLng sourceLatLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                DDLatLng toLatLng = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[1]) : null;
                instance.calculateRideRoute(sourceLatLng, toLatLng);
                break;
            }
            case "calculateDriveRoute":
            {
                // The waypoints arrive as a single DDLatLng[] rather than separate start and end
                // arguments.
                DDLatLng[] passedByPoints = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[0]) : null;
                // A missing or null flag passes false.
                boolean calcAlternateRoute = args.length > 1 && args[1] != null ? (Boolean) args[1] : false;
                instance.calculateDriveRoute(passedByPoints, calcAlternateRoute);
                break;
            }
            case "calculateWalkRoute":
            {
                // Same positional rule as calculateRideRoute: start at 0, destination at 1.
                DDLatLng sourceLatLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                DDLatLng toLatLng = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[1]) : null;
                instance.calculateWalkRoute(sourceLatLng, toLatLng);
                break;
            }
            case "setSelectedRoute":
            {
                // Truncated by intValue, so 1.0 selects 1. A missing value selects 0.
                int routeIndex = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setSelectedRoute(routeIndex);
                break;
            }
            case "startNavigation":
            {
                // Must be a Number. A Boolean true throws ClassCastException on the Number cast,
                // and absence passes 0.
                int simulation = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.startNavigation(simulation);
                break;
            }
            case "startLightNavigation":
            {
                // String.valueOf turns any non-null value into text, so a number 5 arrives as "5".
                String src = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                DDAnnotation fromPoint = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[1]) : null;
                DDAnnotation toPoint = args.length > 2 ? (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2])) ? HMGsonUtil.fromJson((String) args[2], new TypeToken<DDAnnotation>() {}.getType()) : (DDAnnotation) args[2]) : null;
                // Positions 3 and 4 hold the start and stop callbacks. Each is null when absent or
                // null.
                JSCallback onStartNaviJSCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                JSCallback onStopNaviJSCallback = args.length > 4 && args[4] != null ? (JSCallback) args[4] : null;
                instance.startLightNavigation(src, fromPoint, toPoint, onStartNaviJSCallback, onStopNaviJSCallback);
                break;
            }
            case "stopLightNavigation":
            {
                instance.stopLightNavigation();
                break;
            }
            case "stopNavigation":
            {
                instance.stopNavigation();
                break;
            }
            case "removeAllRouteOverlay":
            {
                instance.removeAllRouteOverlay();
                break;
            }
            case "addRouteOverlay":
            {
                // The coordinates are parsed as a DDLatLng[], and the line description as a single
                // DDLineDescription at position 1.
                DDLatLng[] latLngBound = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[0]) : null;
                DDLineDescription description = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLineDescription>() {}.getType()) : (DDLineDescription) args[1]) : null;
                instance.addRouteOverlay(latLngBound, description);
                break;
            }
            case "getBoundsForPath":
            {
                // Both ints are truncated by intValue and default to 0. A call with no arguments
                // asks for path 0 of type 0.
                int pathIndex = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                int type = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                // Returned unchanged as an Object.
                Object result = instance.getBoundsForPath(pathIndex, type);
                return result;
            }
            case "addRegionChangedListener":
            {
                // A null or missing listener is still passed through to addRegionChangedListener.
                JSCallback listener = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.addRegionChangedListener(listener);
                break;
            }
            case "addPolygon":
            {
                DDLatLng[] coords = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[0]) : null;
                // Polygons take a DDShapeDescription, while polylines below take a
                // DDLineDescription. Passing the wrong model type directly fails the cast, and a
                // JSON string is parsed into whichever type this case names.
                DDShapeDescription description = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDShapeDescription>() {}.getType()) : (DDShapeDescription) args[1]) : null;
                instance.addPolygon(coords, description);
                break;
            }
            case "removePolygon":
            {
                // Removal is keyed only by a decoded DDShapeDescription; no coordinates are read.
                DDShapeDescription description = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDShapeDescription>() {}.getType()) : (DDShapeDescription) args[0]) : null;
                instance.removePolygon(description);
                break;
            }
            case "addPolyline":
            {
                DDLatLng[] coords = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng[]>() {}.getType()) : (DDLatLng[]) args[0]) : null;
                DDLineDescription description = args.length > 1 ? (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<DDLineDescription>() {}.getType()) : (DDLineDescription) args[1]) : null;
                instance.addPolyline(coords, description);
                break;
            }
            case "setPolygonVisible":
            {
                DDShapeDescription shapeDesc = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDShapeDescription>() {}.getType()) : (DDShapeDescription) args[0]) : null;
                // A missing or null flag passes false, so calling with only the description passes
                // false for visibility.
                boolean visible = args.length > 1 && args[1] != null ? (Boolean) args[1] : false;
                instance.setPolygonVisible(shapeDesc, visible);
                break;
            }
            case "getPolygonIdByLocation":
            {
                DDLatLng latLng = args.length > 0 ? (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<DDLatLng>() {}.getType()) : (DDLatLng) args[0]) : null;
                // The String from the view is returned as is.
                String result = instance.getPolygonIdByLocation(latLng);
                return result;
            }
            case "getCurrentNavigationPath":
            {
                // The DDRouteInfo object is returned directly, without serialisation here.
                DDRouteInfo result = instance.getCurrentNavigationPath();
                return result;
            }
        }
        // Reached by every case that breaks, and by any method name not in the switch, so script
        // gets null in both situations.
        return null;
    }
}
