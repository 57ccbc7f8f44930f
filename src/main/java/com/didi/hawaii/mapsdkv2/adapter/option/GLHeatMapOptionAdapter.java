/*
 * Converts HeatOverlayOptions into a GLHeatMap.Option, passing the radius, tile generator and
 * color mapper as they are and rebuilding the node list element by element.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLHeatMap;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GLHeatMapOptionAdapter implements GLViewOptionAdapter<GLHeatMap.Option,
        HeatOverlayOptions> {
    /**
     * Returns a new list with one GLHeatMap node per raw node, holding that node's point and value
     * in the same order; an empty input gives an empty list.
     */
    public List<GLHeatMap.HeatDataNode> convertNodes(List<HeatDataNode> rawNodes) {
        List<GLHeatMap.HeatDataNode> heatDataNodes = new ArrayList<>();
        for(HeatDataNode rawNode : rawNodes){
            heatDataNodes.add(new GLHeatMap.HeatDataNode(
                    rawNode.getPoint(),
                    rawNode.getValue()));
        }
        return heatDataNodes;
    }

    @NonNull
    @Override
    public GLHeatMap.Option convert(HeatOverlayOptions old, final GLViewManager viewManager) {
        GLHeatMap.Option option = new GLHeatMap.Option();
        option.setRadius(old.getRadius());
        option.setNodes(convertNodes(old.getNodes()));
        option.setHeatTileGenerator(old.getHeatTileGenerator());
        option.setColorMapper(old.getColorMapper());
        return option;
    }
}
