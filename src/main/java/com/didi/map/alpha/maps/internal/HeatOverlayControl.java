package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.List;

/**
 * 热力图的MAP控制类: forwards each call to the delegate set at construction, and keeps no
 * overlay state of its own.
 */
public class HeatOverlayControl {

    private final IHeatOverlayDelegate heatOverlayDelegate;

    public HeatOverlayControl(IHeatOverlayDelegate delegate) {
        heatOverlayDelegate = delegate;
    }

    /** The overlay that is made is tied back to this control, through which it is changed. */
    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        return heatOverlayDelegate.addHeatOverlay(options, this);
    }

    public void remove(String id) {
        heatOverlayDelegate.remove(id);
    }

    public void updateData(String id, List<HeatDataNode> nodes) {
        heatOverlayDelegate.updateData(id, nodes);
    }
}
