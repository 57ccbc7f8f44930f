package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.map.DidiMap;

import java.util.List;

/** An area on a {@link DidiMap}; it keeps its options, which its setters change. */
public class Polygon implements IMapElement {

    private final DidiMap map;
    private final String id;
    private final PolygonOptions options;
    private boolean removed;

    public Polygon(DidiMap map, String id, PolygonOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removePolygon(this);
            }
        }
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.getPoints().clear();
        options.add(points);
    }

    /** Takes the given options' points, colours, width, order and visibility. */
    public void setOptions(PolygonOptions other) {
        if (other == null) {
            return;
        }
        setPoints(new java.util.ArrayList<>(other.getPoints()));
        setFillColor(other.getFillColor());
        setStrokeColor(other.getStrokeColor());
        setStrokeWidth(other.getStrokeWidth());
        setZIndex(other.getZIndex());
        setVisible(other.isVisible());
    }

    public void setFillColor(int color) {
        options.fillColor(color);
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    /** The outline's bounds in millionths of a degree (left/right longitude, top/bottom latitude). */
    @Override
    public Rect getBound() {
        if (options.getPoints().isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : options.getPoints()) {
            builder.include(p);
        }
        LatLngBounds b = builder.build();
        return new Rect((int) Math.round(b.southwest.longitude * 1E6), (int) Math.round(b.northeast.latitude * 1E6),
                (int) Math.round(b.northeast.longitude * 1E6), (int) Math.round(b.southwest.latitude * 1E6));
    }

    @Override
    public RectF getPixel20Bound(float scale) {
        Rect r = getBound();
        return r == null ? null : new RectF(r);
    }
}
