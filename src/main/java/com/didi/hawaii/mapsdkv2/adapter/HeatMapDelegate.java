/*
 * Connects the public heat overlay API to GL heat maps. addHeatOverlay converts the options with a
 * shared adapter, creates a GLHeatMap, wraps its id in a HeatOverlay and registers both in the
 * overlay map inherited from OverlayDelegate. The id-taking updateData finds the GL view through
 * getHeatMap and passes it nodes converted by the same adapter. Removal uses the inherited overlay
 * removal.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.adapter.option.GLHeatMapOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLHeatMap;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.IHeatOverlayDelegate;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.List;
import java.util.Map;

public class HeatMapDelegate extends OverlayDelegate implements IHeatOverlayDelegate {

    public static final GLHeatMapOptionAdapter heatMapOptionAdapter = new GLHeatMapOptionAdapter();

    public HeatMapDelegate(@NonNull GLViewManager viewManger, @NonNull Map<String, Pair<?, GLOverlayView>> overlayMap) {
        super(viewManger, overlayMap);
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions, HeatOverlayControl heatOverlayControl) {
        GLHeatMap glHeatMap = new GLHeatMap(viewManager, heatMapOptionAdapter.convert(heatOverlayOptions, viewManager));
        HeatOverlay heatOverlay = new HeatOverlay(heatOverlayControl, glHeatMap.getId(), heatOverlayOptions);
        putOverlay(heatOverlay.getId(), heatOverlay, glHeatMap);
        return heatOverlay;
    }

    /**
     * Returns null for an unknown id and for an id mapped to another overlay type, so callers need
     * only one null check.
     */
    public final GLHeatMap getHeatMap(String s) {
        Pair<?, GLOverlayView> overlay = getOverlay(s);
        if (overlay != null && overlay.second instanceof GLHeatMap) {
            return (GLHeatMap) overlay.second;
        }
        return null;
    }

    @Override
    public void remove(String id) {
        super.remove(id);
    }

    @Override
    public void updateData(List<HeatDataNode> nodes) {

    }

    @Override
    public void updateData(String id, List<HeatDataNode> nodes) {
        GLHeatMap glHeatMap = getHeatMap(id);
        if (glHeatMap != null) {
            // Nodes go through the adapter's convertNodes before reaching the GL view. An unknown
            // id drops the update.
            glHeatMap.updateData(heatMapOptionAdapter.convertNodes(nodes));
        }
    }
}
