/*
 * Pairs a JS object with its Hummer context, an element name and, once it is attached, the native
 * map element; MapElementList reads that element back through getMapElement.
 */
package com.didi.hummerx.internal.didimap.core;

import android.content.Context;

import com.didi.common.map.internal.IMapElement;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

import java.io.Serializable;

/**
 * 通用 Map 对象。
 */
public class MapElement implements Serializable {

    private HummerContext hummerContext;     // 上下文。
    private JSValue jsValue;                // JS 对象。
    private String elementName;           // 元素名（Marker 等）。
    /**
     * Null until setMapElement is called or a subclass assigns it, so getMapElement can return
     * null before that; it is protected so subclasses can set it directly.
     */
    protected IMapElement mapElement;   // IMap 元素。

    public MapElement(HummerContext hummerContext, JSValue jsValue, String elementName) {
        this.hummerContext = hummerContext;
        this.jsValue = jsValue;
        this.elementName = elementName;
    }

    public Context getContext() {
        // The HummerContext is returned as an Android Context, so this and getHummerContext return
        // the same object.
        return hummerContext;
    }

    public String getElementName() {
        return elementName;
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    public JSValue getJSValue() {
        return jsValue;
    }

    public IMapElement getMapElement() {
        return mapElement;
    }

    public void setMapElement(IMapElement mapElement) {
        this.mapElement = mapElement;
    }
}
