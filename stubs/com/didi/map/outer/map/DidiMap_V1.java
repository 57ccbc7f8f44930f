package com.didi.map.outer.map;

import android.content.Context;

import com.didi.map.base.TrafficEventRoutePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map engine's map (the class {@link MapCreater} loads by name). The engine and
 * its renderer are not rebuilt here: this map keeps its camera, overlays and switches as
 * {@link DidiMapExt} holds them and draws nothing.
 */
public class DidiMap_V1 extends DidiMapExt {

    public DidiMap_V1(MapView mapView, Context context) {
        super(mapView);
    }

    /** This stand-in decodes no traffic event data, so no event stands on a route. */
    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        return new ArrayList<>();
    }
}
