/*
 * Handle for one heat overlay that keeps its id and forwards removal and data updates to the
 * HeatOverlayControl, which acts on the overlay named by that id.
 */
package com.didi.map.outer.model;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.HeatOverlayControl;

import java.util.List;

public class HeatOverlay {
    private String id;

    private HeatOverlayOptions heatOverlayOptions;
    private final HeatOverlayControl heatOverlayControl;

    /**
     * The control must be non-null, since remove and updateData call it without a check.
     */
    public HeatOverlay(@NonNull HeatOverlayControl heatOverlayControl, String id, HeatOverlayOptions options) {
        this.heatOverlayControl = heatOverlayControl;
        this.id = id;
        this.heatOverlayOptions = options;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        heatOverlayControl.remove(id);
    }

    /**
     * Passes the list with this overlay's id; nothing here copies or checks it.
     */
    public void updateData(List<HeatDataNode> data) {
        heatOverlayControl.updateData(id, data);
    }
}
