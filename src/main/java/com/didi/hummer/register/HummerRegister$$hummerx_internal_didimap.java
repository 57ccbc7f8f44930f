/*
 * Connects a set of native map components to a Hummer JavaScript context so that scripts can
 * create and drive them. Setup runs in two steps on one context. First, ten native invoker objects
 * are registered. Then the JavaScript held in one string constant is evaluated, which defines one
 * JS class per invoker and publishes each class on __GLOBAL__. After that, every property
 * assignment or method call on those classes goes through invoke with the class name, an object id
 * and a method name, which is how control passes from script to native code. The static
 * registerModules and the interface method a run the same sequence.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.didimap.HMXIDiDiMapView$$Invoker;
import com.didi.hummerx.internal.didimap.anim.HMXIMarkerAnimation$$Invoker;
import com.didi.hummerx.internal.didimap.component.departure.HMXIDeparture$$Invoker;
import com.didi.hummerx.internal.didimap.component.route.HMXIRouteCom$$Invoker;
import com.didi.hummerx.internal.didimap.component.sctx.HMXISyncTrip$$Invoker;
import com.didi.hummerx.internal.didimap.component.sug.HMXISugService$$Invoker;
import com.didi.hummerx.internal.didimap.line.HMXIMapPolyline$$Invoker;
import com.didi.hummerx.internal.didimap.marker.HMXIMapLabelMarker$$Invoker;
import com.didi.hummerx.internal.didimap.marker.HMXIMapMarker$$Invoker;
import com.didi.hummerx.internal.didimap.marker.HMXIMapTextMarker$$Invoker;

/**
 * Implements HummerModuleRegister so the module can be set up through that interface, and also
 * offers the static registerModules for callers that hold no instance. The class keeps no instance
 * state, and its only field is the static script constant, so every instance behaves the same.
 */
public class HummerRegister$$hummerx_internal_didimap implements HummerModuleRegister {

    /**
     * JavaScript evaluated after the invokers are registered. Every class follows one pattern. The
     * constructor hands its own name and all arguments to Base. A property setter stores the raw
     * value in an underscore field, converts it with transSingleArg, and sends set plus the
     * capitalised name. For example, map.zoomLevel = 15 stores 15 in _zoomLevel, then calls
     * invoke('HMXIDiDiMapView', this.objID, 'setZoomLevel', transSingleArg(15)). A plain method
     * converts all its arguments with transArgs and spreads them into invoke. Only methods written
     * as return invoke pass the native result back; the others give undefined. Each class is then
     * assigned to __GLOBAL__ under its own name.
     */
    public static final String scriptSource = "var HMXIMarkerAnimation = class HMXIMarkerAnimation extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIMarkerAnimation', ...args);\n" +
            "    }\n" +
            "    set from(arg) {\n" +
            "        this._from = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'setFrom', arg);\n" +
            "    }\n" +
            "    get from() {\n" +
            "        return this._from;\n" +
            "    }\n" +
            "    set value(arg) {\n" +
            "        this._value = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'setValue', arg);\n" +
            "    }\n" +
            "    get value() {\n" +
            "        return this._value;\n" +
            "    }\n" +
            "    set duration(arg) {\n" +
            "        this._duration = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'setDuration', arg);\n" +
            "    }\n" +
            "    get duration() {\n" +
            "        return this._duration;\n" +
            "    }\n" +
            "    set easing(arg) {\n" +
            "        this._easing = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'setEasing', arg);\n" +
            "    }\n" +
            "    get easing() {\n" +
            "        return this._easing;\n" +
            "    }\n" +
            "    set repeatCount(arg) {\n" +
            "        this._repeatCount = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'setRepeatCount', arg);\n" +
            "    }\n" +
            "    get repeatCount() {\n" +
            "        return this._repeatCount;\n" +
            "    }\n" +
            "    on(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMarkerAnimation', this.objID, 'on', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIMarkerAnimation = HMXIMarkerAnimation;\n" +
            "var HMXIDiDiMapView = class HMXIDiDiMapView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIDiDiMapView', ...args);\n" +
            "    }\n" +
            "    set center(arg) {\n" +
            "        this._center = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setCenter', arg);\n" +
            "    }\n" +
            "    get center() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getCenter');\n" +
            "    }\n" +
            "    set zoomLevel(arg) {\n" +
            "        this._zoomLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setZoomLevel', arg);\n" +
            "    }\n" +
            "    get zoomLevel() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getZoomLevel');\n" +
            "    }\n" +
            "    set lang(arg) {\n" +
            "        this._lang = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setLang', arg);\n" +
            "    }\n" +
            "    get lang() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getLang');\n" +
            "    }\n" +
            "    set rotateEnable(arg) {\n" +
            "        this._rotateEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setRotateEnable', arg);\n" +
            "    }\n" +
            "    get rotateEnable() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getRotateEnable');\n" +
            "    }\n" +
            "    set scrollEnable(arg) {\n" +
            "        this._scrollEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setScrollEnable', arg);\n" +
            "    }\n" +
            "    get scrollEnable() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getScrollEnable');\n" +
            "    }\n" +
            "    set trafficEnable(arg) {\n" +
            "        this._trafficEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setTrafficEnable', arg);\n" +
            "    }\n" +
            "    get trafficEnable() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getTrafficEnable');\n" +
            "    }\n" +
            "    set zoomEnable(arg) {\n" +
            "        this._zoomEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setZoomEnable', arg);\n" +
            "    }\n" +
            "    get zoomEnable() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getZoomEnable');\n" +
            "    }\n" +
            "    set padding(arg) {\n" +
            "        this._padding = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setPadding', arg);\n" +
            "    }\n" +
            "    get padding() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getPadding');\n" +
            "    }\n" +
            "    getMaxZoomLevel(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getMaxZoomLevel', ...args);\n" +
            "    }\n" +
            "    getMinZoomLevel(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getMinZoomLevel', ...args);\n" +
            "    }\n" +
            "    setCenterOffSetY(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setCenterOffSetY', ...args);\n" +
            "    }\n" +
            "    addMarker(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'addMarker', ...args);\n" +
            "    }\n" +
            "    removeMarker(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'removeMarker', ...args);\n" +
            "    }\n" +
            "    addPolyline(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'addPolyline', ...args);\n" +
            "    }\n" +
            "    removePolyline(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'removePolyline', ...args);\n" +
            "    }\n" +
            "    zoomIn(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'zoomIn', ...args);\n" +
            "    }\n" +
            "    zoomOut(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'zoomOut', ...args);\n" +
            "    }\n" +
            "    setCenterZoom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setCenterZoom', ...args);\n" +
            "    }\n" +
            "    setFitView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setFitView', ...args);\n" +
            "    }\n" +
            "    setMapReadyCallback(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setMapReadyCallback', ...args);\n" +
            "    }\n" +
            "    startWaterRippleAnim(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'startWaterRippleAnim', ...args);\n" +
            "    }\n" +
            "    stopWaterRippleAnim(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'stopWaterRippleAnim', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    removeEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'removeEventListener', ...args);\n" +
            "    }\n" +
            "    set userLocationEnable(arg) {\n" +
            "        this._userLocationEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDiDiMapView', this.objID, 'setUserLocationEnable', arg);\n" +
            "    }\n" +
            "    get userLocationEnable() {\n" +
            "        return invoke('HMXIDiDiMapView', this.objID, 'getUserLocationEnable');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIDiDiMapView = HMXIDiDiMapView;\n" +
            "var HMXISugService = class HMXISugService extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXISugService', ...args);\n" +
            "    }\n" +
            "    static searchSelectPoi(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISugService', 0, 'searchSelectPoi', ...args);\n" +
            "    }\n" +
            "    static searchSelectCity(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISugService', 0, 'searchSelectCity', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXISugService = HMXISugService;\n" +
            "var HMXIRouteCom = class HMXIRouteCom extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIRouteCom', ...args);\n" +
            "    }\n" +
            "    showRoute(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'showRoute', ...args);\n" +
            "    }\n" +
            "    removeRoute(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'removeRoute', ...args);\n" +
            "    }\n" +
            "    setFitView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'setFitView', ...args);\n" +
            "    }\n" +
            "    setRouteRequestParamsListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'setRouteRequestParamsListener', ...args);\n" +
            "    }\n" +
            "    setRouteShowFinishListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'setRouteShowFinishListener', ...args);\n" +
            "    }\n" +
            "    setRouteClickedListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIRouteCom', this.objID, 'setRouteClickedListener', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIRouteCom = HMXIRouteCom;\n" +
            "var HMXIDeparture = class HMXIDeparture extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIDeparture', ...args);\n" +
            "    }\n" +
            "    setCenterOffSetY(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'setCenterOffSetY', ...args);\n" +
            "    }\n" +
            "    updateUserInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'updateUserInfo', ...args);\n" +
            "    }\n" +
            "    movePinToCoordinate(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'movePinToCoordinate', ...args);\n" +
            "    }\n" +
            "    movePinToPoiFromSug(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'movePinToPoiFromSug', ...args);\n" +
            "    }\n" +
            "    setPickPOIChangedListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'setPickPOIChangedListener', ...args);\n" +
            "    }\n" +
            "    setBubbleClickListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDeparture', this.objID, 'setBubbleClickListener', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIDeparture = HMXIDeparture;\n" +
            "var HMXISyncTrip = class HMXISyncTrip extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXISyncTrip', ...args);\n" +
            "    }\n" +
            "    start(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'start', ...args);\n" +
            "    }\n" +
            "    stop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'stop', ...args);\n" +
            "    }\n" +
            "    setBubble(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setBubble', ...args);\n" +
            "    }\n" +
            "    setCarIcon(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setCarIcon', ...args);\n" +
            "    }\n" +
            "    setCarRotateEnable(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setCarRotateEnable', ...args);\n" +
            "    }\n" +
            "    updateRouteInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'updateRouteInfo', ...args);\n" +
            "    }\n" +
            "    setTripStatus(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setTripStatus', ...args);\n" +
            "    }\n" +
            "    setMapFitViewPadding(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setMapFitViewPadding', ...args);\n" +
            "    }\n" +
            "    refreshMapFitView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'refreshMapFitView', ...args);\n" +
            "    }\n" +
            "    setRequestFailedListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setRequestFailedListener', ...args);\n" +
            "    }\n" +
            "    setBubbleOnClickListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setBubbleOnClickListener', ...args);\n" +
            "    }\n" +
            "    setRouteEtaOnUpdateListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setRouteEtaOnUpdateListener', ...args);\n" +
            "    }\n" +
            "    setEtaTypeListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setEtaTypeListener', ...args);\n" +
            "    }\n" +
            "    setCarLocationUpdateListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setCarLocationUpdateListener', ...args);\n" +
            "    }\n" +
            "    setRouteUpdateListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXISyncTrip', this.objID, 'setRouteUpdateListener', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXISyncTrip = HMXISyncTrip;\n" +
            "var HMXIMapPolyline = class HMXIMapPolyline extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIMapPolyline', ...args);\n" +
            "    }\n" +
            "    set routeId(arg) {\n" +
            "        this._routeId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setRouteId', arg);\n" +
            "    }\n" +
            "    get routeId() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getRouteId');\n" +
            "    }\n" +
            "    set points(arg) {\n" +
            "        this._points = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setPoints', arg);\n" +
            "    }\n" +
            "    get points() {\n" +
            "        return this._points;\n" +
            "    }\n" +
            "    set lineWidth(arg) {\n" +
            "        this._lineWidth = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setLineWidth', arg);\n" +
            "    }\n" +
            "    get lineWidth() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getLineWidth');\n" +
            "    }\n" +
            "    set lineColor(arg) {\n" +
            "        this._lineColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setLineColor', arg);\n" +
            "    }\n" +
            "    get lineColor() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getLineColor');\n" +
            "    }\n" +
            "    set arrowSpace(arg) {\n" +
            "        this._arrowSpace = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setArrowSpace', arg);\n" +
            "    }\n" +
            "    get arrowSpace() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getArrowSpace');\n" +
            "    }\n" +
            "    set clickEnable(arg) {\n" +
            "        this._clickEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setClickEnable', arg);\n" +
            "    }\n" +
            "    get clickEnable() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getClickEnable');\n" +
            "    }\n" +
            "    set lineType(arg) {\n" +
            "        this._lineType = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setLineType', arg);\n" +
            "    }\n" +
            "    get lineType() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getLineType');\n" +
            "    }\n" +
            "    set drawArrowEnable(arg) {\n" +
            "        this._drawArrowEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setDrawArrowEnable', arg);\n" +
            "    }\n" +
            "    get drawArrowEnable() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getDrawArrowEnable');\n" +
            "    }\n" +
            "    set turnArrowEnable(arg) {\n" +
            "        this._turnArrowEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setTurnArrowEnable', arg);\n" +
            "    }\n" +
            "    get turnArrowEnable() {\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'getTurnArrowEnable');\n" +
            "    }\n" +
            "    set labelContentView(arg) {\n" +
            "        this._labelContentView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setLabelContentView', arg);\n" +
            "    }\n" +
            "    get labelContentView() {\n" +
            "        return this._labelContentView;\n" +
            "    }\n" +
            "    eraseLinePoint(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIMapPolyline', this.objID, 'insertPoint', ...args);\n" +
            "    }\n" +
            "    setLinePointsColor(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'setLinePointsColor', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    removeEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapPolyline', this.objID, 'removeEventListener', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIMapPolyline = HMXIMapPolyline;\n" +
            "var HMXIMapLabelMarker = class HMXIMapLabelMarker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIMapLabelMarker', ...args);\n" +
            "    }\n" +
            "    set points(arg) {\n" +
            "        this._points = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setPoints', arg);\n" +
            "    }\n" +
            "    get points() {\n" +
            "        return this._points;\n" +
            "    }\n" +
            "    set routeId(arg) {\n" +
            "        this._routeId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setRouteId', arg);\n" +
            "    }\n" +
            "    get routeId() {\n" +
            "        return this._routeId;\n" +
            "    }\n" +
            "    set contentView(arg) {\n" +
            "        this._contentView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setContentView', arg);\n" +
            "    }\n" +
            "    get contentView() {\n" +
            "        return this._contentView;\n" +
            "    }\n" +
            "    set location(arg) {\n" +
            "        this._location = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setLocation', arg);\n" +
            "    }\n" +
            "    get location() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getLocation');\n" +
            "    }\n" +
            "    set zIndex(arg) {\n" +
            "        this._zIndex = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setZIndex', arg);\n" +
            "    }\n" +
            "    get zIndex() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getZIndex');\n" +
            "    }\n" +
            "    set rotation(arg) {\n" +
            "        this._rotation = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setRotation', arg);\n" +
            "    }\n" +
            "    get rotation() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getRotation');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "    set anchorX(arg) {\n" +
            "        this._anchorX = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setAnchorX', arg);\n" +
            "    }\n" +
            "    get anchorX() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getAnchorX');\n" +
            "    }\n" +
            "    set anchorY(arg) {\n" +
            "        this._anchorY = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setAnchorY', arg);\n" +
            "    }\n" +
            "    get anchorY() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getAnchorY');\n" +
            "    }\n" +
            "    set enable(arg) {\n" +
            "        this._enable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setEnable', arg);\n" +
            "    }\n" +
            "    get enable() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getEnable');\n" +
            "    }\n" +
            "    set infoView(arg) {\n" +
            "        this._infoView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setInfoView', arg);\n" +
            "    }\n" +
            "    get infoView() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getInfoView');\n" +
            "    }\n" +
            "    set offSet(arg) {\n" +
            "        this._offSet = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setOffSet', arg);\n" +
            "    }\n" +
            "    get offSet() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getOffSet');\n" +
            "    }\n" +
            "    set collisionEnable(arg) {\n" +
            "        this._collisionEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setCollisionEnable', arg);\n" +
            "    }\n" +
            "    get collisionEnable() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getCollisionEnable');\n" +
            "    }\n" +
            "    set collisionPriority(arg) {\n" +
            "        this._collisionPriority = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'setCollisionPriority', arg);\n" +
            "    }\n" +
            "    get collisionPriority() {\n" +
            "        return invoke('HMXIMapLabelMarker', this.objID, 'getCollisionPriority');\n" +
            "    }\n" +
            "    translateLocation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'translateAnnotation', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    removeEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'removeEventListener', ...args);\n" +
            "    }\n" +
            "    showInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'showInfoView', ...args);\n" +
            "    }\n" +
            "    hideInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'hideInfoView', ...args);\n" +
            "    }\n" +
            "    startAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'startAnimation', ...args);\n" +
            "    }\n" +
            "    stopAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapLabelMarker', this.objID, 'stopAnimation', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIMapLabelMarker = HMXIMapLabelMarker;\n" +
            "var HMXIMapMarker = class HMXIMapMarker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIMapMarker', ...args);\n" +
            "    }\n" +
            "    set size(arg) {\n" +
            "        this._size = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setSize', arg);\n" +
            "    }\n" +
            "    get size() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getSize');\n" +
            "    }\n" +
            "    updateSrc(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'updateSrc', ...args);\n" +
            "    }\n" +
            "    set location(arg) {\n" +
            "        this._location = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setLocation', arg);\n" +
            "    }\n" +
            "    get location() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getLocation');\n" +
            "    }\n" +
            "    set zIndex(arg) {\n" +
            "        this._zIndex = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setZIndex', arg);\n" +
            "    }\n" +
            "    get zIndex() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getZIndex');\n" +
            "    }\n" +
            "    set rotation(arg) {\n" +
            "        this._rotation = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setRotation', arg);\n" +
            "    }\n" +
            "    get rotation() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getRotation');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "    set anchorX(arg) {\n" +
            "        this._anchorX = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setAnchorX', arg);\n" +
            "    }\n" +
            "    get anchorX() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getAnchorX');\n" +
            "    }\n" +
            "    set anchorY(arg) {\n" +
            "        this._anchorY = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setAnchorY', arg);\n" +
            "    }\n" +
            "    get anchorY() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getAnchorY');\n" +
            "    }\n" +
            "    set enable(arg) {\n" +
            "        this._enable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setEnable', arg);\n" +
            "    }\n" +
            "    get enable() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getEnable');\n" +
            "    }\n" +
            "    set infoView(arg) {\n" +
            "        this._infoView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setInfoView', arg);\n" +
            "    }\n" +
            "    get infoView() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getInfoView');\n" +
            "    }\n" +
            "    set offSet(arg) {\n" +
            "        this._offSet = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setOffSet', arg);\n" +
            "    }\n" +
            "    get offSet() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getOffSet');\n" +
            "    }\n" +
            "    set collisionEnable(arg) {\n" +
            "        this._collisionEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setCollisionEnable', arg);\n" +
            "    }\n" +
            "    get collisionEnable() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getCollisionEnable');\n" +
            "    }\n" +
            "    set collisionPriority(arg) {\n" +
            "        this._collisionPriority = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'setCollisionPriority', arg);\n" +
            "    }\n" +
            "    get collisionPriority() {\n" +
            "        return invoke('HMXIMapMarker', this.objID, 'getCollisionPriority');\n" +
            "    }\n" +
            "    translateLocation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'translateAnnotation', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    removeEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'removeEventListener', ...args);\n" +
            "    }\n" +
            "    showInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'showInfoView', ...args);\n" +
            "    }\n" +
            "    hideInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'hideInfoView', ...args);\n" +
            "    }\n" +
            "    startAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'startAnimation', ...args);\n" +
            "    }\n" +
            "    stopAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapMarker', this.objID, 'stopAnimation', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIMapMarker = HMXIMapMarker;\n" +
            "var HMXIMapTextMarker = class HMXIMapTextMarker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIMapTextMarker', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getText');\n" +
            "    }\n" +
            "    set style(arg) {\n" +
            "        this._style = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setStyle', arg);\n" +
            "    }\n" +
            "    get style() {\n" +
            "        return this._style;\n" +
            "    }\n" +
            "    set location(arg) {\n" +
            "        this._location = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setLocation', arg);\n" +
            "    }\n" +
            "    get location() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getLocation');\n" +
            "    }\n" +
            "    set zIndex(arg) {\n" +
            "        this._zIndex = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setZIndex', arg);\n" +
            "    }\n" +
            "    get zIndex() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getZIndex');\n" +
            "    }\n" +
            "    set rotation(arg) {\n" +
            "        this._rotation = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setRotation', arg);\n" +
            "    }\n" +
            "    get rotation() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getRotation');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "    set anchorX(arg) {\n" +
            "        this._anchorX = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setAnchorX', arg);\n" +
            "    }\n" +
            "    get anchorX() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getAnchorX');\n" +
            "    }\n" +
            "    set anchorY(arg) {\n" +
            "        this._anchorY = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setAnchorY', arg);\n" +
            "    }\n" +
            "    get anchorY() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getAnchorY');\n" +
            "    }\n" +
            "    set enable(arg) {\n" +
            "        this._enable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setEnable', arg);\n" +
            "    }\n" +
            "    get enable() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getEnable');\n" +
            "    }\n" +
            "    set infoView(arg) {\n" +
            "        this._infoView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setInfoView', arg);\n" +
            "    }\n" +
            "    get infoView() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getInfoView');\n" +
            "    }\n" +
            "    set offSet(arg) {\n" +
            "        this._offSet = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setOffSet', arg);\n" +
            "    }\n" +
            "    get offSet() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getOffSet');\n" +
            "    }\n" +
            "    set collisionEnable(arg) {\n" +
            "        this._collisionEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setCollisionEnable', arg);\n" +
            "    }\n" +
            "    get collisionEnable() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getCollisionEnable');\n" +
            "    }\n" +
            "    set collisionPriority(arg) {\n" +
            "        this._collisionPriority = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'setCollisionPriority', arg);\n" +
            "    }\n" +
            "    get collisionPriority() {\n" +
            "        return invoke('HMXIMapTextMarker', this.objID, 'getCollisionPriority');\n" +
            "    }\n" +
            "    translateLocation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'translateAnnotation', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    removeEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'removeEventListener', ...args);\n" +
            "    }\n" +
            "    showInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'showInfoView', ...args);\n" +
            "    }\n" +
            "    hideInfoView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'hideInfoView', ...args);\n" +
            "    }\n" +
            "    startAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'startAnimation', ...args);\n" +
            "    }\n" +
            "    stopAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIMapTextMarker', this.objID, 'stopAnimation', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIMapTextMarker = HMXIMapTextMarker;\n";

    /**
     * Static entry point that registers the same ten invokers and evaluates the same script as a,
     * in the same order, on the given context. Getters in the script come in two kinds. Some call
     * invoke with get plus the property name, so they read the current native value. Others return
     * the underscore field, so they only echo the last value assigned from JS, as it was before
     * transSingleArg, and never show a change made natively. Anyone adding a property has to pick
     * one of the two kinds, and has to keep this method and a identical.
     */
    public static void registerModules(HummerContext hummerContext) {
        // Registers the native side of HMXIMarkerAnimation. In the script, the getters for from,
        // value, duration, easing and repeatCount all return cached underscore fields. No getter
        // on that class calls invoke, so reading an animation setting never reaches native code.
        // Its single method, on, passes its listener arguments through transArgs and forwards
        // them.
        hummerContext.registerInvoker(new HMXIMarkerAnimation$$Invoker());
        // Registers the native side of HMXIDiDiMapView. Unlike the animation class, each of its
        // property getters asks native code. Reading map.center sends getCenter, and reading
        // map.padding sends getPadding, so a read returns whatever the invoker reports, not the
        // value last assigned in JS. getMaxZoomLevel and getMinZoomLevel are the only methods on
        // this class that return the native result. addMarker, removeMarker, addPolyline, zoomIn,
        // setCenterZoom and the rest return nothing to JS.
        hummerContext.registerInvoker(new HMXIDiDiMapView$$Invoker());
        // Registers the native side of HMXISugService, whose JS class declares only the static
        // methods searchSelectPoi and searchSelectCity. A static call has no instance and so no
        // objID, which is why both methods pass 0 in the object id slot of invoke. The invoker
        // therefore receives 0, not an instance id, for these two method names.
        hummerContext.registerInvoker(new HMXISugService$$Invoker());
        // Registers the native side of HMXIRouteCom, which has no properties in JS. Its six
        // methods are showRoute, removeRoute, setFitView and three set...Listener methods. Each
        // one converts its arguments with transArgs and forwards them under this object's objID.
        // None of them returns a value to the script.
        hummerContext.registerInvoker(new HMXIRouteCom$$Invoker());
        // Registers the native side of HMXIDeparture. Its setCenterOffSetY has the same name as
        // the one on HMXIDiDiMapView. It is sent under the HMXIDeparture class name and the
        // departure object's objID, so each of the two calls reaches the invoker registered for
        // its own class.
        hummerContext.registerInvoker(new HMXIDeparture$$Invoker());
        // Registers the native side of HMXISyncTrip. Its JS class exposes only methods: start,
        // stop, several setters for things such as the bubble, the car icon and the trip status,
        // refreshMapFitView, and a group of listener setters. Each is written without return, so a
        // script calling any of them gets undefined whatever the native side produces.
        hummerContext.registerInvoker(new HMXISyncTrip$$Invoker());
        // Registers the native side of HMXIMapPolyline. In JS, points and labelContentView are
        // read back from cached underscore fields. routeId, lineWidth, lineColor, arrowSpace,
        // clickEnable, lineType, drawArrowEnable and turnArrowEnable are read from native code. As
        // a result, after line.points = arr, reading line.points returns that same arr object,
        // while reading line.lineWidth returns whatever getLineWidth reports.
        hummerContext.registerInvoker(new HMXIMapPolyline$$Invoker());
        // Registers the native side of HMXIMapLabelMarker. Its three own properties, points,
        // routeId and contentView, are all read back from cached fields in JS. Every other
        // property and method it has matches, name for name, those on HMXIMapMarker and
        // HMXIMapTextMarker, and is sent under its own class name.
        hummerContext.registerInvoker(new HMXIMapLabelMarker$$Invoker());
        // Registers the native side of HMXIMapMarker. It adds size, which is read from native
        // code, and the method updateSrc. Like the other two marker classes, its JS
        // translateLocation sends the native method name translateAnnotation. The name the script
        // uses and the name the invoker sees therefore differ, and renaming either one means
        // editing that string in the script as well.
        hummerContext.registerInvoker(new HMXIMapMarker$$Invoker());
        // Registers the native side of HMXIMapTextMarker. It adds text, read from native code
        // through getText, and style, returned from the cached _style field. Unlike other markers
        // it has no size.
        hummerContext.registerInvoker(new HMXIMapTextMarker$$Invoker());
        // Runs last, once all ten invokers are registered, so the script's classes only ever
        // appear in a context that already holds their native counterparts. The second argument
        // names the source hummerx_internal_didimap.js, which matches the suffix of this class
        // name. Evaluating the script again reassigns each var and each __GLOBAL__ entry with new
        // class objects.
        hummerContext.evaluateJavaScript(scriptSource, "hummerx_internal_didimap.js");
    }

    /**
     * Interface entry point. It runs the same sequence as registerModules on the context passed in
     * through HummerModuleRegister. Each call creates new invoker objects rather than reusing
     * earlier ones, because none are kept on this class.
     */
    @Override
    public void a(HummerContext context) {
        // 注册组件/模块
        context.registerInvoker(new HMXIMarkerAnimation$$Invoker());
        // setMapReadyCallback, addEventListener and removeEventListener on HMXIDiDiMapView pass
        // their callbacks through transArgs like any other argument. The same addEventListener and
        // removeEventListener pair appears on HMXIMapPolyline and on all three marker classes,
        // each dispatched under its own class name.
        context.registerInvoker(new HMXIDiDiMapView$$Invoker());
        // HMXISugService needs no JS instance to be used, because both of its methods are static.
        // Script code calls them on the class itself, which is also where the fixed object id 0
        // comes from.
        context.registerInvoker(new HMXISugService$$Invoker());
        // HMXIRouteCom and HMXIDiDiMapView each declare a setFitView. Each call is dispatched with
        // its own class name and objID, so the two reach different invokers even though the method
        // string is the same.
        context.registerInvoker(new HMXIRouteCom$$Invoker());
        // HMXIDeparture's movePinToCoordinate and movePinToPoiFromSug forward their arguments
        // changed only by transArgs. Its JS class defines no setters, so it writes no underscore
        // fields.
        context.registerInvoker(new HMXIDeparture$$Invoker());
        // HMXISyncTrip has no property accessors either. Its JS class stores nothing of its own
        // beyond what Base sets up, and every call reaches native code through this.objID.
        context.registerInvoker(new HMXISyncTrip$$Invoker());
        // The labelContentView setter on HMXIMapPolyline keeps the value exactly as JS assigned
        // it. The invoker receives only what transSingleArg makes of that value, so what the
        // script reads back and what native code received can differ.
        context.registerInvoker(new HMXIMapPolyline$$Invoker());
        // HMXIMapLabelMarker's routeId is cached in JS, while HMXIMapPolyline's routeId is read
        // from native code through getRouteId. Code that compares the two reads them from
        // different sources.
        context.registerInvoker(new HMXIMapLabelMarker$$Invoker());
        // startAnimation and stopAnimation are declared on every marker class and forward their
        // arguments through transArgs. Apart from the markers, the only event-style method is on,
        // which belongs to the animation class registered first.
        context.registerInvoker(new HMXIMapMarker$$Invoker());
        // Keep the last invoker before evaluateJavaScript, as registerModules does, so that every
        // invoker exists before script code can reach any of the classes.
        context.registerInvoker(new HMXIMapTextMarker$$Invoker());
        // Evaluates the same scriptSource constant that registerModules uses. Editing the constant
        // changes what both entry points define in the context.
        context.evaluateJavaScript(scriptSource, "hummerx_internal_didimap.js");
    }

    /**
     * Returns the module name as a fixed string rather than deriving it from the class. The string
     * equals the package plus the class name as declared above, so moving or renaming the class
     * leaves it out of step unless it is edited as well.
     */
    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_internal_didimap";
    }
}
