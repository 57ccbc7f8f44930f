/*
 * Wires the map feature into one HummerContext. register hands the context one invoker object for
 * each of eight map types, then evaluates a single JavaScript string that defines one JS class per
 * type. Each JS class extends Base and forwards property writes and method calls through invoke.
 * It passes its own type name, the object's objID, the native member name and the converted
 * arguments. Some getters read back through invoke, while others return only the value last cached
 * on the JS object. The script relies on Base, invoke, transSingleArg, transArgs and __GLOBAL__
 * from the context, which this code neither defines nor checks.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer_map.HMMapView$$Invoker;
import com.didi.hummer_map.element.HMCircle$$Invoker;
import com.didi.hummer_map.element.HMPolygon$$Invoker;
import com.didi.hummer_map.element.HMPolyline$$Invoker;
import com.didi.hummer_map.element.location.MHMLocation$$Invoker;
import com.didi.hummer_map.element.marker.HMMarker$$Invoker;
import com.didi.hummer_map.element.marker.HMTextMarker$$Invoker;
import com.didi.hummer_map.model.HMIcon$$Invoker;

/**
 * Has no instance state and only static members, so callers reach it through register and the
 * hummerMapScript constant alone.
 */
public class HummerRegister$$hummer_map {

    /**
     * Runs two phases on the given context in a fixed order: eight registerInvoker calls, then one
     * evaluateJavaScript call. The order of the eight registrations matches the order in which the
     * script defines its classes. With a null context, the first registerInvoker call throws
     * NullPointerException before anything is registered or evaluated. The method returns nothing
     * and uses the context for nothing beyond these nine calls.
     */
    public static void register(HummerContext context) {
        // Pairs with the JS HMCircle class, which forwards center, radius, mask, lineWidth,
        // strokeColor, fillColor, visible, hmId and alpha writes as native setX calls. The mask
        // and visible getters return the JS-cached _mask and _visible, while every other getter
        // calls native getX. For example, after circle.mask = m, reading circle.mask returns that
        // same m without a native call. After circle.radius = 50, reading circle.radius returns
        // whatever native getRadius reports.
        context.registerInvoker(new HMCircle$$Invoker());
        // Pairs with the JS HMPolygon class, whose properties are points, lineWidth, strokeColor,
        // fillColor, visible, hmId and alpha. Only visible is answered from the JS cache. Because
        // _visible is assigned only inside the setter, reading polygon.visible on a fresh polygon
        // yields undefined rather than any native default. Reading polygon.points always goes to
        // native getPoints.
        context.registerInvoker(new HMPolygon$$Invoker());
        // Pairs with the JS MHMLocation class, which has four methods (addLocationListener,
        // removeLocationListener, getCurrentLocation, requestLocationOnce) plus hmId and alpha.
        // Only getCurrentLocation returns the result of invoke. The other three always evaluate to
        // undefined in JS, whatever the native side produces. Each method converts its whole
        // argument list with transArgs before spreading it into invoke, so any number of arguments
        // is passed through.
        context.registerInvoker(new MHMLocation$$Invoker());
        // Pairs with the JS HMPolyline class, whose properties are lineWidth, color, drawType,
        // points, items, selected, isDrawArrow, visible, hmId and alpha. Three getters, selected,
        // isDrawArrow and visible, return JS-cached values; the other seven call native getX. So
        // polyline.selected = true followed by a read gives true from the cache, even if the
        // native object changes its selection afterwards.
        context.registerInvoker(new HMPolyline$$Invoker());
        // Pairs with the JS HMTextMarker class. Its properties are text, textColor, textAlign,
        // fontSize, backgroundColor, width, height, location, anchor, tag, zLevel, visible,
        // contentView, hmId and alpha, and its methods are showInfoWindow, hideInfoWindow and
        // addEventListener. Of its getters, only visible is served from the JS cache. None of the
        // three methods returns invoke's result, so each evaluates to undefined in JS.
        context.registerInvoker(new HMTextMarker$$Invoker());
        // Pairs with the JS HMMarker class. It shares location, anchor, tag, zLevel, visible,
        // contentView, hmId, alpha and the three methods with HMTextMarker, adds icon, and has
        // none of the text styling properties. As in HMTextMarker, visible is the only cached
        // getter. A value assigned to icon, such as an HMIcon instance, is cached raw in _icon,
        // but the getter ignores that cache and calls native getIcon.
        context.registerInvoker(new HMMarker$$Invoker());
        // Pairs with the JS HMIcon class, the smallest of the eight: image, width and height, each
        // read back through a native getX, with no cached getters and no methods. Along with
        // HMMapView, it is one of the two classes in the script without hmId and alpha.
        context.registerInvoker(new HMIcon$$Invoker());
        // Pairs with the JS HMMapView class. Its center, zoom and lang getters call native code.
        // The six flags rotateEnable, scrollEnable, skewEnable, trafficEnable, zoomEnable and
        // centerZoomEnable answer from the JS cache, so a flag never changes when read unless JS
        // sets it. Its methods add or remove markers, polylines, circles and polygons, zoom in or
        // out, and call setCenterZoom, setFitView, showUserLocation and setInfoWindowUnique, all
        // discarding invoke's result. The method setCenterZoom and the property centerZoomEnable
        // reach distinct native names, setCenterZoom and setCenterZoomEnable.
        context.registerInvoker(new HMMapView$$Invoker());

        // Runs after all eight invokers are registered. Base and __GLOBAL__ must already resolve
        // when the script is evaluated, because each extends Base clause and each __GLOBAL__.X = X
        // assignment executes immediately. invoke, transSingleArg and transArgs are looked up only
        // when a property or method is used. Each class is bound with var and a class expression
        // rather than a class declaration, so evaluating the script again in the same global scope
        // rebinds the names instead of raising a redeclaration error. The second argument,
        // hummer_map.js, is the name passed alongside the script text.
        context.evaluateJavaScript(hummerMapScript, "hummer_map.js");
    }

    /**
     * Consists only of concatenated literals, so javac folds it into one compile-time constant.
     * Code in other classes that reads it gets the value inlined at compile time, so those classes
     * must be recompiled after edits. Each JS line ends in an explicit \n and uses single quotes,
     * so no escaping is needed inside the Java literal. Every setter follows one pattern: it
     * stores the raw, unconverted value in this._name, passes it through transSingleArg, and calls
     * the native setName. Every method follows another: it stores the original args in stash,
     * converts them with transArgs, and spreads them into invoke. The script reads objID but never
     * sets it.
     */
    public static final String hummerMapScript = "var HMCircle = class HMCircle extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMCircle', ...args);\n" +
            "    }\n" +
            "    set center(arg) {\n" +
            "        this._center = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setCenter', arg);\n" +
            "    }\n" +
            "    get center() {\n" +
            "        return invoke('HMCircle', this.objID, 'getCenter');\n" +
            "    }\n" +
            "    set radius(arg) {\n" +
            "        this._radius = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setRadius', arg);\n" +
            "    }\n" +
            "    get radius() {\n" +
            "        return invoke('HMCircle', this.objID, 'getRadius');\n" +
            "    }\n" +
            "    set mask(arg) {\n" +
            "        this._mask = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setMask', arg);\n" +
            "    }\n" +
            "    get mask() {\n" +
            "        return this._mask;\n" +
            "    }\n" +
            "    set lineWidth(arg) {\n" +
            "        this._lineWidth = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setLineWidth', arg);\n" +
            "    }\n" +
            "    get lineWidth() {\n" +
            "        return invoke('HMCircle', this.objID, 'getLineWidth');\n" +
            "    }\n" +
            "    set strokeColor(arg) {\n" +
            "        this._strokeColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setStrokeColor', arg);\n" +
            "    }\n" +
            "    get strokeColor() {\n" +
            "        return invoke('HMCircle', this.objID, 'getStrokeColor');\n" +
            "    }\n" +
            "    set fillColor(arg) {\n" +
            "        this._fillColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setFillColor', arg);\n" +
            "    }\n" +
            "    get fillColor() {\n" +
            "        return invoke('HMCircle', this.objID, 'getFillColor');\n" +
            "    }\n" +
            "    set visible(arg) {\n" +
            "        this._visible = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setVisible', arg);\n" +
            "    }\n" +
            "    get visible() {\n" +
            "        return this._visible;\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('HMCircle', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMCircle', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMCircle', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMCircle = HMCircle;\n" +
            "var HMPolygon = class HMPolygon extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMPolygon', ...args);\n" +
            "    }\n" +
            "    set points(arg) {\n" +
            "        this._points = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setPoints', arg);\n" +
            "    }\n" +
            "    get points() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getPoints');\n" +
            "    }\n" +
            "    set lineWidth(arg) {\n" +
            "        this._lineWidth = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setLineWidth', arg);\n" +
            "    }\n" +
            "    get lineWidth() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getLineWidth');\n" +
            "    }\n" +
            "    set strokeColor(arg) {\n" +
            "        this._strokeColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setStrokeColor', arg);\n" +
            "    }\n" +
            "    get strokeColor() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getStrokeColor');\n" +
            "    }\n" +
            "    set fillColor(arg) {\n" +
            "        this._fillColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setFillColor', arg);\n" +
            "    }\n" +
            "    get fillColor() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getFillColor');\n" +
            "    }\n" +
            "    set visible(arg) {\n" +
            "        this._visible = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setVisible', arg);\n" +
            "    }\n" +
            "    get visible() {\n" +
            "        return this._visible;\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolygon', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMPolygon', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMPolygon = HMPolygon;\n" +
            "var MHMLocation = class MHMLocation extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MHMLocation', ...args);\n" +
            "    }\n" +
            "    addLocationListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MHMLocation', this.objID, 'addLocationListener', ...args);\n" +
            "    }\n" +
            "    removeLocationListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MHMLocation', this.objID, 'removeLocationListener', ...args);\n" +
            "    }\n" +
            "    getCurrentLocation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MHMLocation', this.objID, 'getCurrentLocation', ...args);\n" +
            "    }\n" +
            "    requestLocationOnce(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MHMLocation', this.objID, 'requestLocationOnce', ...args);\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MHMLocation', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('MHMLocation', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MHMLocation', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('MHMLocation', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MHMLocation = MHMLocation;\n" +
            "var HMPolyline = class HMPolyline extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMPolyline', ...args);\n" +
            "    }\n" +
            "    set lineWidth(arg) {\n" +
            "        this._lineWidth = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setLineWidth', arg);\n" +
            "    }\n" +
            "    get lineWidth() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getLineWidth');\n" +
            "    }\n" +
            "    set color(arg) {\n" +
            "        this._color = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setColor', arg);\n" +
            "    }\n" +
            "    get color() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getColor');\n" +
            "    }\n" +
            "    set drawType(arg) {\n" +
            "        this._drawType = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setDrawType', arg);\n" +
            "    }\n" +
            "    get drawType() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getDrawType');\n" +
            "    }\n" +
            "    set points(arg) {\n" +
            "        this._points = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setPoints', arg);\n" +
            "    }\n" +
            "    get points() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getPoints');\n" +
            "    }\n" +
            "    set items(arg) {\n" +
            "        this._items = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setItems', arg);\n" +
            "    }\n" +
            "    get items() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getItems');\n" +
            "    }\n" +
            "    set selected(arg) {\n" +
            "        this._selected = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setSelected', arg);\n" +
            "    }\n" +
            "    get selected() {\n" +
            "        return this._selected;\n" +
            "    }\n" +
            "    set isDrawArrow(arg) {\n" +
            "        this._isDrawArrow = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setIsDrawArrow', arg);\n" +
            "    }\n" +
            "    get isDrawArrow() {\n" +
            "        return this._isDrawArrow;\n" +
            "    }\n" +
            "    set visible(arg) {\n" +
            "        this._visible = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setVisible', arg);\n" +
            "    }\n" +
            "    get visible() {\n" +
            "        return this._visible;\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMPolyline', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMPolyline', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMPolyline = HMPolyline;\n" +
            "var HMTextMarker = class HMTextMarker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMTextMarker', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getText');\n" +
            "    }\n" +
            "    set textColor(arg) {\n" +
            "        this._textColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setTextColor', arg);\n" +
            "    }\n" +
            "    get textColor() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getTextColor');\n" +
            "    }\n" +
            "    set textAlign(arg) {\n" +
            "        this._textAlign = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setTextAlign', arg);\n" +
            "    }\n" +
            "    get textAlign() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getTextAlign');\n" +
            "    }\n" +
            "    set fontSize(arg) {\n" +
            "        this._fontSize = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setFontSize', arg);\n" +
            "    }\n" +
            "    get fontSize() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getFontSize');\n" +
            "    }\n" +
            "    set backgroundColor(arg) {\n" +
            "        this._backgroundColor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setBackgroundColor', arg);\n" +
            "    }\n" +
            "    get backgroundColor() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getBackgroundColor');\n" +
            "    }\n" +
            "    set width(arg) {\n" +
            "        this._width = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setWidth', arg);\n" +
            "    }\n" +
            "    get width() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getWidth');\n" +
            "    }\n" +
            "    set height(arg) {\n" +
            "        this._height = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setHeight', arg);\n" +
            "    }\n" +
            "    get height() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getHeight');\n" +
            "    }\n" +
            "    set location(arg) {\n" +
            "        this._location = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setLocation', arg);\n" +
            "    }\n" +
            "    get location() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getLocation');\n" +
            "    }\n" +
            "    set anchor(arg) {\n" +
            "        this._anchor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setAnchor', arg);\n" +
            "    }\n" +
            "    get anchor() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getAnchor');\n" +
            "    }\n" +
            "    set tag(arg) {\n" +
            "        this._tag = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setTag', arg);\n" +
            "    }\n" +
            "    get tag() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getTag');\n" +
            "    }\n" +
            "    set zLevel(arg) {\n" +
            "        this._zLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setZLevel', arg);\n" +
            "    }\n" +
            "    get zLevel() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getZLevel');\n" +
            "    }\n" +
            "    set visible(arg) {\n" +
            "        this._visible = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setVisible', arg);\n" +
            "    }\n" +
            "    get visible() {\n" +
            "        return this._visible;\n" +
            "    }\n" +
            "    set contentView(arg) {\n" +
            "        this._contentView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setContentView', arg);\n" +
            "    }\n" +
            "    get contentView() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getContentView');\n" +
            "    }\n" +
            "    showInfoWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMTextMarker', this.objID, 'showInfoWindow', ...args);\n" +
            "    }\n" +
            "    hideInfoWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMTextMarker', this.objID, 'hideInfoWindow', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMTextMarker', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMTextMarker', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMTextMarker', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMTextMarker = HMTextMarker;\n" +
            "var HMMarker = class HMMarker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMMarker', ...args);\n" +
            "    }\n" +
            "    set contentView(arg) {\n" +
            "        this._contentView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setContentView', arg);\n" +
            "    }\n" +
            "    get contentView() {\n" +
            "        return invoke('HMMarker', this.objID, 'getContentView');\n" +
            "    }\n" +
            "    set icon(arg) {\n" +
            "        this._icon = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setIcon', arg);\n" +
            "    }\n" +
            "    get icon() {\n" +
            "        return invoke('HMMarker', this.objID, 'getIcon');\n" +
            "    }\n" +
            "    set location(arg) {\n" +
            "        this._location = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setLocation', arg);\n" +
            "    }\n" +
            "    get location() {\n" +
            "        return invoke('HMMarker', this.objID, 'getLocation');\n" +
            "    }\n" +
            "    set anchor(arg) {\n" +
            "        this._anchor = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setAnchor', arg);\n" +
            "    }\n" +
            "    get anchor() {\n" +
            "        return invoke('HMMarker', this.objID, 'getAnchor');\n" +
            "    }\n" +
            "    set tag(arg) {\n" +
            "        this._tag = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setTag', arg);\n" +
            "    }\n" +
            "    get tag() {\n" +
            "        return invoke('HMMarker', this.objID, 'getTag');\n" +
            "    }\n" +
            "    set zLevel(arg) {\n" +
            "        this._zLevel = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setZLevel', arg);\n" +
            "    }\n" +
            "    get zLevel() {\n" +
            "        return invoke('HMMarker', this.objID, 'getZLevel');\n" +
            "    }\n" +
            "    set visible(arg) {\n" +
            "        this._visible = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setVisible', arg);\n" +
            "    }\n" +
            "    get visible() {\n" +
            "        return this._visible;\n" +
            "    }\n" +
            "    showInfoWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMarker', this.objID, 'showInfoWindow', ...args);\n" +
            "    }\n" +
            "    hideInfoWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMarker', this.objID, 'hideInfoWindow', ...args);\n" +
            "    }\n" +
            "    addEventListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMarker', this.objID, 'addEventListener', ...args);\n" +
            "    }\n" +
            "    set hmId(arg) {\n" +
            "        this._hmId = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setHmId', arg);\n" +
            "    }\n" +
            "    get hmId() {\n" +
            "        return invoke('HMMarker', this.objID, 'getHmId');\n" +
            "    }\n" +
            "    set alpha(arg) {\n" +
            "        this._alpha = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMarker', this.objID, 'setAlpha', arg);\n" +
            "    }\n" +
            "    get alpha() {\n" +
            "        return invoke('HMMarker', this.objID, 'getAlpha');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMMarker = HMMarker;\n" +
            "var HMIcon = class HMIcon extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMIcon', ...args);\n" +
            "    }\n" +
            "    set image(arg) {\n" +
            "        this._image = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMIcon', this.objID, 'setImage', arg);\n" +
            "    }\n" +
            "    get image() {\n" +
            "        return invoke('HMIcon', this.objID, 'getImage');\n" +
            "    }\n" +
            "    set width(arg) {\n" +
            "        this._width = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMIcon', this.objID, 'setWidth', arg);\n" +
            "    }\n" +
            "    get width() {\n" +
            "        return invoke('HMIcon', this.objID, 'getWidth');\n" +
            "    }\n" +
            "    set height(arg) {\n" +
            "        this._height = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMIcon', this.objID, 'setHeight', arg);\n" +
            "    }\n" +
            "    get height() {\n" +
            "        return invoke('HMIcon', this.objID, 'getHeight');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMIcon = HMIcon;\n" +
            "var HMMapView = class HMMapView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMMapView', ...args);\n" +
            "    }\n" +
            "    set center(arg) {\n" +
            "        this._center = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setCenter', arg);\n" +
            "    }\n" +
            "    get center() {\n" +
            "        return invoke('HMMapView', this.objID, 'getCenter');\n" +
            "    }\n" +
            "    set zoom(arg) {\n" +
            "        this._zoom = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setZoom', arg);\n" +
            "    }\n" +
            "    get zoom() {\n" +
            "        return invoke('HMMapView', this.objID, 'getZoom');\n" +
            "    }\n" +
            "    set lang(arg) {\n" +
            "        this._lang = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setLang', arg);\n" +
            "    }\n" +
            "    get lang() {\n" +
            "        return invoke('HMMapView', this.objID, 'getLang');\n" +
            "    }\n" +
            "    set rotateEnable(arg) {\n" +
            "        this._rotateEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setRotateEnable', arg);\n" +
            "    }\n" +
            "    get rotateEnable() {\n" +
            "        return this._rotateEnable;\n" +
            "    }\n" +
            "    set scrollEnable(arg) {\n" +
            "        this._scrollEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setScrollEnable', arg);\n" +
            "    }\n" +
            "    get scrollEnable() {\n" +
            "        return this._scrollEnable;\n" +
            "    }\n" +
            "    set skewEnable(arg) {\n" +
            "        this._skewEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setSkewEnable', arg);\n" +
            "    }\n" +
            "    get skewEnable() {\n" +
            "        return this._skewEnable;\n" +
            "    }\n" +
            "    set trafficEnable(arg) {\n" +
            "        this._trafficEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setTrafficEnable', arg);\n" +
            "    }\n" +
            "    get trafficEnable() {\n" +
            "        return this._trafficEnable;\n" +
            "    }\n" +
            "    set zoomEnable(arg) {\n" +
            "        this._zoomEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setZoomEnable', arg);\n" +
            "    }\n" +
            "    get zoomEnable() {\n" +
            "        return this._zoomEnable;\n" +
            "    }\n" +
            "    set centerZoomEnable(arg) {\n" +
            "        this._centerZoomEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMMapView', this.objID, 'setCenterZoomEnable', arg);\n" +
            "    }\n" +
            "    get centerZoomEnable() {\n" +
            "        return this._centerZoomEnable;\n" +
            "    }\n" +
            "    addMarker(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'addMarker', ...args);\n" +
            "    }\n" +
            "    removeMarker(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'removeMarker', ...args);\n" +
            "    }\n" +
            "    addPolyline(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'addPolyline', ...args);\n" +
            "    }\n" +
            "    removePolyline(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'removePolyline', ...args);\n" +
            "    }\n" +
            "    addCircle(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'addCircle', ...args);\n" +
            "    }\n" +
            "    removeCircle(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'removeCircle', ...args);\n" +
            "    }\n" +
            "    zoomIn(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'zoomIn', ...args);\n" +
            "    }\n" +
            "    zoomOut(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'zoomOut', ...args);\n" +
            "    }\n" +
            "    addPolygon(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'addPolygon', ...args);\n" +
            "    }\n" +
            "    removePolygon(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'removePolygon', ...args);\n" +
            "    }\n" +
            "    setCenterZoom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'setCenterZoom', ...args);\n" +
            "    }\n" +
            "    setFitView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'setFitView', ...args);\n" +
            "    }\n" +
            "    showUserLocation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'showUserLocation', ...args);\n" +
            "    }\n" +
            "    setInfoWindowUnique(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMMapView', this.objID, 'setInfoWindowUnique', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMMapView = HMMapView;\n";
}
