package com.didi.common.map.adapter.didiadapter.converter;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.map.outer.model.PolylineOptions;

/**
 * Turns the common map model into the DiDi map engine's model.
 */
public final class Converter {

    private Converter() {
    }

    public static com.didi.map.outer.model.LatLng convertToDidiLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The engine names its textures by asset, so the context is not needed for the options
     * carried here. Multi-colour infos become the engine's colour indexes and their start points.
     */
    public static PolylineOptions convertToDidiPolylineOptions(LineOptions options, Context context) {
        if (options == null) {
            return null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        if (options.getPoints() != null) {
            for (LatLng point : options.getPoints()) {
                polylineOptions.add(convertToDidiLatLng(point));
            }
        }
        polylineOptions.color(options.getColor());
        polylineOptions.width(options.getWidth());
        polylineOptions.zIndex(options.getZIndex());
        polylineOptions.visible(options.isVisible());
        polylineOptions.arrow(options.isArrow());
        polylineOptions.setLineType(options.getLineType());
        polylineOptions.setRouteId(options.getRouteId());
        if (options.getTextureName() != null) {
            polylineOptions.setColorTexture(options.getTextureName(), null, 1);
        }
        LineOptions.MultiColorLineInfo[] infos = options.getMultiColorInfos();
        if (infos != null) {
            int[] colours = new int[infos.length];
            int[] startIndexes = new int[infos.length];
            for (int i = 0; i < infos.length; i++) {
                colours[i] = infos[i].colorIndex;
                startIndexes[i] = infos[i].pointIndex;
            }
            polylineOptions.setColors(colours, startIndexes);
        }
        return polylineOptions;
    }
}
