package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.List;

/**
 * What draws a map's heat overlays (the renderer's side of {@link HeatOverlayControl}): an overlay
 * is added from its options, and its weighted points are replaced by its id.
 */
public interface IHeatOverlayDelegate {

    HeatOverlay addHeatOverlay(HeatOverlayOptions options, HeatOverlayControl control);

    void remove(String id);

    void updateData(List<HeatDataNode> nodes);

    void updateData(String id, List<HeatDataNode> nodes);
}
