/*
 * Holds the map elements under one cache tag plus an optional extra object; isEmpty is true for a
 * null or empty list.
 */
package com.sdk.address.address.confirm.search.page.map;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

public class MapElementInfo {

    public MapElementInfo(List<IMapElement> elements,Object extra) {
        this.elements = elements;
        this.extra = extra;
    }

    public List<IMapElement> elements;
    public Object extra;

    public boolean isEmpty(){
        return elements == null || elements.isEmpty();
    }
}
