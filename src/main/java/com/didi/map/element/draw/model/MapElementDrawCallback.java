/*
 * Receives either the list of map elements that were obtained, or a failure signal that carries no
 * details.
 */
package com.didi.map.element.draw.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

public interface MapElementDrawCallback {

    void OnGetMapElementSuccess(List<IMapElement> draws);

    void OnGetMapElemntFail();

}
