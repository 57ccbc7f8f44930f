/*
 * Wires a set of native map components into a Hummer script context so that scripts can drive
 * them. Four invoker objects are handed to the context first, and then one JavaScript source held
 * in this class is evaluated in the same context. That script defines four JavaScript classes,
 * each extending Base. Every one of their methods, getters and setters forwards to invoke with a
 * class-name string, an object id, a method-name string and the arguments. The class-name strings
 * match the invoker types registered beside them. The class has no instance state: the context
 * passed in is the only thing its two methods touch, and the script constant is fixed at class
 * load.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.ph.amp.AMapHelper$$Invoker;
import com.didi.ph.amp.HMXAMapBubbleView$$Invoker;
import com.didi.ph.amp.HMXAMapNaviView$$Invoker;
import com.didi.ph.amp.HMXAMapView$$Invoker;

/**
 * Holds only static members, so callers use it without creating an instance. Its two methods lead
 * to the same registration work, and the script constant is read only by registerInvokers. Every
 * JavaScript class that the script declares is also attached to __GLOBAL__ under its own name. So
 * after registration, code evaluated later in the same context can refer to HMXAMapBubbleView,
 * HMXAMapNaviView, AMapHelper and HMXAMapView through that global object as well as through the
 * var bindings the script declares.
 */
public class HummerRegister$$ph_amap_hummer {

    /**
     * Gives a second entry point with the same effect as registerInvokers. It adds nothing before
     * or after the delegated call and passes the context through unchanged. A caller holding a
     * HummerContext may use either name. The caller must pick one: the two paths do identical
     * work, and neither checks whether registration has already happened on that context.
     */
    public static void a(HummerContext context) {
        // Forwards the same context object and returns as soon as registration finishes. A caller
        // that invokes both a and registerInvokers on one context runs all four registerInvoker
        // calls and the script evaluation twice. What the context does with a repeated invoker or
        // a repeated script is decided inside HummerContext, not here. With a null context this
        // call still goes ahead, and the failure comes from the first method call inside
        // registerInvokers.
        registerInvokers(context);
    }

    /**
     * Runs in a fixed order: four registerInvoker calls, then one evaluateJavaScript call, all on
     * the given context. Each statement calls a method on context, so a null argument throws
     * NullPointerException at the first registration, before any invoker is added or any script
     * runs. The method catches nothing. If a registration or the evaluation throws, the exception
     * propagates to the caller and the steps after it do not run. The script's top level only
     * declares classes and assigns globals. Calls to invoke happen when script code later uses
     * those classes, and by then all four invokers have been registered.
     */
    public static void registerInvokers(HummerContext context) {
        // Registers the invoker for the class the script names 'HMXAMapBubbleView'. That script
        // class has only the element-tree operations: appendChild, removeChild, removeAll,
        // insertBefore, replaceChild, getElementById, layout and empty. Each forwards with
        // this.objID after applying transArgs to its arguments. getElementById alone returns what
        // invoke gives back; the other seven discard it. A fresh invoker instance is made on each
        // call of this method, so no invoker object is shared between contexts registered through
        // this class.
        context.registerInvoker(new HMXAMapBubbleView$$Invoker());
        // Registers the invoker behind the script class named 'HMXAMapNaviView'. Beside the
        // element-tree methods, that class exposes centerCoordinate as a property. Assigning it
        // stores the raw value in this._centerCoordinate, passes it through transSingleArg and
        // sends it as 'setCenterCoordinate'. Reading it calls invoke with 'getCenterCoordinate'
        // and no other arguments, so the stored underscore field is never read back. Its other
        // methods, such as startNavi, stopNavi and the listener setters, forward through transArgs
        // and discard the result of invoke.
        context.registerInvoker(new HMXAMapNaviView$$Invoker());
        // Registers the invoker that serves the script's AMapHelper class. All four of its script
        // methods are static and pass 0 as the object id instead of this.objID, so they can be
        // called on the class without constructing an instance. isValidLocation and
        // newLatLngBounds return invoke's result to the script. setScreenAlwaysBright and
        // setBroadcastMode discard it. The names registered here and declared in the script line
        // up in the same order. Nothing in this method depends on that order, since each invoker
        // is added in its own call.
        context.registerInvoker(new AMapHelper$$Invoker());
        // Registers the invoker for 'HMXAMapView', the largest script class. It has four
        // properties, centerCoordinate, zoomLevel, minZoomLevel and maxZoomLevel, each built like
        // the navi view's property. For example, map.zoomLevel = 15 sets this._zoomLevel to 15 and
        // sends 'setZoomLevel' with transSingleArg(15). Reading map.zoomLevel then asks the native
        // side through 'getZoomLevel' instead of returning 15 from the field. Methods that return
        // invoke's result include isInfoWindowShown, getPolygonIdByLocation, isPointInPolygon,
        // calculateScreenRadius, getCurrentNavigationPath, getCameraPosition, getBoundsForPath and
        // getElementById.
        context.registerInvoker(new HMXAMapView$$Invoker());
        // Evaluates the wrapper script only after all four invokers are registered, passing
        // "ph_amap_hummer.js" as the second argument alongside the source text. The return value
        // of this call is not used, so this method reports nothing back to its caller about the
        // evaluation. The script relies on Base, invoke, transArgs, transSingleArg and __GLOBAL__
        // being present in the context. None of these is defined in jsSource, so they must already
        // exist when this line runs. If any is missing, the failure surfaces while evaluating the
        // class declarations or the global assignments.
        context.evaluateJavaScript(jsSource, "ph_amap_hummer.js");
    }

    /**
     * The script declares each class with constructor(...args) calling super with its class-name
     * string, so Base receives the same name that invoke uses. The method-name string in each
     * invoke call is what the native side receives. Renaming a script method without changing its
     * string leaves the native call unchanged. Adding a native method only makes it reachable from
     * script once a matching wrapper is added here. Instance methods pass this.objID. The
     * AMapHelper static methods pass 0. Every wrapper is built the same way, so new ones should
     * follow the transArgs or transSingleArg pattern of their neighbours.
     */
    public static final String jsSource = "var HMXAMapBubbleView = class HMXAMapBubbleView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXAMapBubbleView', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapBubbleView', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapBubbleView', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXAMapBubbleView = HMXAMapBubbleView;\n" +
            "var HMXAMapNaviView = class HMXAMapNaviView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXAMapNaviView', ...args);\n" +
            "    }\n" +
            "    set centerCoordinate(arg) {\n" +
            "        this._centerCoordinate = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setCenterCoordinate', arg);\n" +
            "    }\n" +
            "    get centerCoordinate() {\n" +
            "        return invoke('HMXAMapNaviView', this.objID, 'getCenterCoordinate');\n" +
            "    }\n" +
            "    setPointToCenter(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setPointToCenter', ...args);\n" +
            "    }\n" +
            "    calculateRideRoute(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'calculateRideRoute', ...args);\n" +
            "    }\n" +
            "    calculateRideRouteWithEndPoint(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'calculateRideRouteWithEndPoint', ...args);\n" +
            "    }\n" +
            "    setShowMode(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setShowMode', ...args);\n" +
            "    }\n" +
            "    startNavi(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'startNavi', ...args);\n" +
            "    }\n" +
            "    stopNavi(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'stopNavi', ...args);\n" +
            "    }\n" +
            "    setRouteResultListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setRouteResultListener', ...args);\n" +
            "    }\n" +
            "    setNaviResultListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setNaviResultListener', ...args);\n" +
            "    }\n" +
            "    setNaviTtsListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setNaviTtsListener', ...args);\n" +
            "    }\n" +
            "    setGpsStatusListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setGpsStatusListener', ...args);\n" +
            "    }\n" +
            "    setReCalculateDriveRouteListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setReCalculateDriveRouteListener', ...args);\n" +
            "    }\n" +
            "    setReCalculateRouteForTrafficJamListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setReCalculateRouteForTrafficJamListener', ...args);\n" +
            "    }\n" +
            "    setArriveDestinationCallback(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'setArriveDestinationCallback', ...args);\n" +
            "    }\n" +
            "    removeDefaultLayout(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'removeDefaultLayout', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapNaviView', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapNaviView', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXAMapNaviView = HMXAMapNaviView;\n" +
            "var AMapHelper = class AMapHelper extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('AMapHelper', ...args);\n" +
            "    }\n" +
            "    static isValidLocation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('AMapHelper', 0, 'isValidLocation', ...args);\n" +
            "    }\n" +
            "    static newLatLngBounds(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('AMapHelper', 0, 'newLatLngBounds', ...args);\n" +
            "    }\n" +
            "    static setScreenAlwaysBright(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('AMapHelper', 0, 'setScreenAlwaysBright', ...args);\n" +
            "    }\n" +
            "    static setBroadcastMode(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('AMapHelper', 0, 'setBroadcastMode', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.AMapHelper = AMapHelper;\n" +
            "var HMXAMapView = class HMXAMapView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXAMapView', ...args);\n" +
            "    }\n" +
            "    set centerCoordinate(arg) {\n" +
            "        this._centerCoordinate = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXAMapView', this.objID, 'setCenterCoordinate', arg);\n" +
            "    }\n" +
            "    get centerCoordinate() {\n" +
            "        return invoke('HMXAMapView', this.objID, 'getCenterCoordinate');\n" +
            "    }\n" +
            "    set zoomLevel(arg) {\n" +
            "        this._zoomLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXAMapView', this.objID, 'setZoomLevel', arg);\n" +
            "    }\n" +
            "    get zoomLevel() {\n" +
            "        return invoke('HMXAMapView', this.objID, 'getZoomLevel');\n" +
            "    }\n" +
            "    set minZoomLevel(arg) {\n" +
            "        this._minZoomLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXAMapView', this.objID, 'setMinZoomLevel', arg);\n" +
            "    }\n" +
            "    get minZoomLevel() {\n" +
            "        return invoke('HMXAMapView', this.objID, 'getMinZoomLevel');\n" +
            "    }\n" +
            "    set maxZoomLevel(arg) {\n" +
            "        this._maxZoomLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXAMapView', this.objID, 'setMaxZoomLevel', arg);\n" +
            "    }\n" +
            "    get maxZoomLevel() {\n" +
            "        return invoke('HMXAMapView', this.objID, 'getMaxZoomLevel');\n" +
            "    }\n" +
            "    addAnnotationByView(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addAnnotationByView', ...args);\n" +
            "    }\n" +
            "    addAnnotation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addAnnotation', ...args);\n" +
            "    }\n" +
            "    showInfoWindow(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'showInfoWindow', ...args);\n" +
            "    }\n" +
            "    hideInfoWindow(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'hideInfoWindow', ...args);\n" +
            "    }\n" +
            "    isInfoWindowShown(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'isInfoWindowShown', ...args);\n" +
            "    }\n" +
            "    removeAnnotation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removeAnnotation', ...args);\n" +
            "    }\n" +
            "    startAnnotationAnimation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'startAnnotationAnimation', ...args);\n" +
            "    }\n" +
            "    notifyAnnotationViewChanged(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'notifyAnnotationViewChanged', ...args);\n" +
            "    }\n" +
            "    updateAnnotationCoordinate(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'updateAnnotationCoordinate', ...args);\n" +
            "    }\n" +
            "    setRegion(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setRegion', ...args);\n" +
            "    }\n" +
            "    addRegionChangedListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addRegionChangedListener', ...args);\n" +
            "    }\n" +
            "    setLongPressListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setLongPressListener', ...args);\n" +
            "    }\n" +
            "    setClickListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setClickListener', ...args);\n" +
            "    }\n" +
            "    clear(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'clear', ...args);\n" +
            "    }\n" +
            "    setTrafficEnabled(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setTrafficEnabled', ...args);\n" +
            "    }\n" +
            "    setZoomGesturesEnabled(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setZoomGesturesEnabled', ...args);\n" +
            "    }\n" +
            "    setScrollGesturesEnabled(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setScrollGesturesEnabled', ...args);\n" +
            "    }\n" +
            "    setCompassEnabled(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setCompassEnabled', ...args);\n" +
            "    }\n" +
            "    showsUserLocation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'showsUserLocation', ...args);\n" +
            "    }\n" +
            "    hiddenUserLocation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'hiddenUserLocation', ...args);\n" +
            "    }\n" +
            "    addPolyline(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addPolyline', ...args);\n" +
            "    }\n" +
            "    addRouteOverlay(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addRouteOverlay', ...args);\n" +
            "    }\n" +
            "    removeAllRouteOverlay(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removeAllRouteOverlay', ...args);\n" +
            "    }\n" +
            "    setSelectedRoute(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setSelectedRoute', ...args);\n" +
            "    }\n" +
            "    addPolygon(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addPolygon', ...args);\n" +
            "    }\n" +
            "    removePolygon(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removePolygon', ...args);\n" +
            "    }\n" +
            "    setPolygonVisible(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setPolygonVisible', ...args);\n" +
            "    }\n" +
            "    getPolygonIdByLocation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'getPolygonIdByLocation', ...args);\n" +
            "    }\n" +
            "    isPointInPolygon(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'isPointInPolygon', ...args);\n" +
            "    }\n" +
            "    calculateScreenRadius(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'calculateScreenRadius', ...args);\n" +
            "    }\n" +
            "    setBizConfig(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setBizConfig', ...args);\n" +
            "    }\n" +
            "    calculateDriveRoute(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'calculateDriveRoute', ...args);\n" +
            "    }\n" +
            "    calculateRideRoute(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'calculateRideRoute', ...args);\n" +
            "    }\n" +
            "    calculateWalkRoute(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'calculateWalkRoute', ...args);\n" +
            "    }\n" +
            "    setRouteResultListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setRouteResultListener', ...args);\n" +
            "    }\n" +
            "    setNaviResultListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setNaviResultListener', ...args);\n" +
            "    }\n" +
            "    setNaviTtsListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setNaviTtsListener', ...args);\n" +
            "    }\n" +
            "    setReCalculateDriveRouteListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setReCalculateDriveRouteListener', ...args);\n" +
            "    }\n" +
            "    setReCalculateRouteForTrafficJamListener(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setReCalculateRouteForTrafficJamListener', ...args);\n" +
            "    }\n" +
            "    setArriveDestinationCallback(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setArriveDestinationCallback', ...args);\n" +
            "    }\n" +
            "    stopNavigation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'stopNavigation', ...args);\n" +
            "    }\n" +
            "    getCurrentNavigationPath(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'getCurrentNavigationPath', ...args);\n" +
            "    }\n" +
            "    startLightNavigation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'startLightNavigation', ...args);\n" +
            "    }\n" +
            "    stopLightNavigation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'stopLightNavigation', ...args);\n" +
            "    }\n" +
            "    exitNavi(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'exitNavi', ...args);\n" +
            "    }\n" +
            "    startNavigation(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'startNavigation', ...args);\n" +
            "    }\n" +
            "    startNaviCompositeManager(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'startNaviCompositeManager', ...args);\n" +
            "    }\n" +
            "    addHeatMap(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'addHeatMap', ...args);\n" +
            "    }\n" +
            "    removeHeatMap(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removeHeatMap', ...args);\n" +
            "    }\n" +
            "    setMapType(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'setMapType', ...args);\n" +
            "    }\n" +
            "    moveTo(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'moveTo', ...args);\n" +
            "    }\n" +
            "    animateCamera(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'animateCamera', ...args);\n" +
            "    }\n" +
            "    getCameraPosition(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'getCameraPosition', ...args);\n" +
            "    }\n" +
            "    getBoundsForPath(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'getBoundsForPath', ...args);\n" +
            "    }\n" +
            "    releaseMapRes(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'releaseMapRes', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXAMapView', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXAMapView', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXAMapView = HMXAMapView;\n";
}
