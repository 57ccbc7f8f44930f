package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/** A heat overlay's weighted points and the radius (pixels) over which each one spreads. */
public class HeatOverlayOptions {

    private List<HeatDataNode> nodes = new ArrayList<>();
    private int radius;
    private HeatTileGenerator heatTileGenerator;
    private ColorMapper colorMapper;

    /** Makes the tiles of the heat map from its points. */
    public interface HeatTileGenerator {
    }

    /** Gives the colour of a heat value. */
    public interface ColorMapper {
    }

    public List<HeatDataNode> getNodes() {
        return nodes;
    }

    /** A null list is taken as no points. */
    public HeatOverlayOptions nodes(List<HeatDataNode> nodes) {
        this.nodes = nodes == null ? new ArrayList<>() : nodes;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public HeatTileGenerator getHeatTileGenerator() {
        return heatTileGenerator;
    }

    public HeatOverlayOptions heatTileGenerator(HeatTileGenerator heatTileGenerator) {
        this.heatTileGenerator = heatTileGenerator;
        return this;
    }

    public ColorMapper getColorMapper() {
        return colorMapper;
    }

    public HeatOverlayOptions colorMapper(ColorMapper colorMapper) {
        this.colorMapper = colorMapper;
        return this;
    }
}
