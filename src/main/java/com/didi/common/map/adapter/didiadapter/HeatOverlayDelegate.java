/*
 * Adapts a map-engine HeatOverlay to IHeatOverlayDelegate. For a data update, Converter turns the
 * list of common HeatDataNode objects into engine nodes, while id and removal pass straight
 * through. A null overlay makes remove and updateData no-ops and makes getId return an empty
 * string, where BitmapTileOverlayDelegate returns null.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.common.map.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;

import java.util.List;

public class HeatOverlayDelegate implements IHeatOverlayDelegate {
    public HeatOverlay heatOverlay;

    public HeatOverlayDelegate(HeatOverlay heatOverlay) {
        this.heatOverlay = heatOverlay;
    }

    @Override
    public String getId() {
        return heatOverlay == null ? "" : heatOverlay.getId();
    }

    @Override
    public void remove() {
        if (heatOverlay == null) {
            return;
        }
        heatOverlay.remove();
    }

    @Override
    public void updateData(List<HeatDataNode> weightedLatLngs) {
        if (heatOverlay == null) {
            return;
        }
        heatOverlay.updateData(Converter.convertToDidiHeatDataNodes(weightedLatLngs));
    }
}
