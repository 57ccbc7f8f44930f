/*
 * Forwards id lookup, removal and data updates to a heat-overlay delegate. A null delegate turns
 * each call into a no-op, and getId then returns an empty string.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IHeatOverlayDelegate;

import java.util.List;

/**
 * 热力图层
 *
 */
public class HeatOverlay {

    public IHeatOverlayDelegate delegate;

    public HeatOverlay(IHeatOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        if (delegate == null) {
            return "";
        }
        return delegate.getId();
    }

    public void remove() {
        if (delegate == null) {
            return;
        }
        delegate.remove();
    }

    public void updateData(List<HeatDataNode> data) {
        // A null list is dropped here rather than passed on.
        if (data == null || delegate == null) {
            return;
        }
        delegate.updateData(data);
    }


}
