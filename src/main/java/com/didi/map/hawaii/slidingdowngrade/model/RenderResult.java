/*
 * Holds a render id together with the Marker it was drawn on. Both values are set once in the
 * constructor and only read afterwards, and toString returns just the id.
 */
package com.didi.map.hawaii.slidingdowngrade.model;

import com.didi.map.outer.model.Marker;

public class RenderResult {

    private String id;              // MarkerWrapper的绘制Id
    private Marker markerWrapper; // MarkerWrapper

    /**
     * 绑定绘制Id与MarkerWrapper
     * @param id
     * @param markerWrapper
     */
    public RenderResult(final String id, final Marker markerWrapper) {
        this.id = id;
        this.markerWrapper = markerWrapper;
    }

    /**
     * 获取绘制Id
     *
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 获取MarkerWrapper
     *
     * @return
     */
    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    @Override
    public String toString() {
        return id;
    }
}
