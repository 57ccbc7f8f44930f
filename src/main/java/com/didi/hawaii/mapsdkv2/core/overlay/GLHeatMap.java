package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A heat map of weighted points, drawn by the map engine: the overlay keeps its points, radius,
 * tile generator and colour mapper.
 */
public class GLHeatMap extends GLOverlayView {

    public final GLViewManager viewManager;
    public final Option option;

    public GLHeatMap(GLViewManager viewManager, Option option) {
        this.viewManager = viewManager;
        this.option = option;
    }

    /** New points for the heat map; the engine draws them with the next frame. */
    public void updateData(List<HeatDataNode> nodes) {
        option.setNodes(nodes);
    }

    /** A point of the heat map with its weight. */
    public static class HeatDataNode {
        public final LatLng point;
        public final double value;

        public HeatDataNode(LatLng point, double value) {
            this.point = point;
            this.value = value;
        }
    }

    /** The points, radius, tile generator and colour mapper besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public int radius;
        public List<HeatDataNode> nodes = new ArrayList<>();
        public HeatOverlayOptions.HeatTileGenerator heatTileGenerator;
        public HeatOverlayOptions.ColorMapper colorMapper;

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setNodes(List<HeatDataNode> nodes) {
            this.nodes = nodes;
        }

        public void setHeatTileGenerator(HeatOverlayOptions.HeatTileGenerator heatTileGenerator) {
            this.heatTileGenerator = heatTileGenerator;
        }

        public void setColorMapper(HeatOverlayOptions.ColorMapper colorMapper) {
            this.colorMapper = colorMapper;
        }
    }
}
