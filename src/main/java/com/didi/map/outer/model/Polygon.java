package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.outer.map.DidiMap;

import java.util.List;

/**
 * An area on a {@link DidiMap}; it keeps its options, which its setters change. One made through a
 * {@link PolygonControl} hands each change on to the control, which reaches its GL overlay.
 */
public class Polygon implements IMapElement {

    private final DidiMap map;
    private final String id;
    private final PolygonOptions options;
    private final PolygonControl control;
    private boolean removed;

    public Polygon(DidiMap map, String id, PolygonOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
        this.control = null;
    }

    public Polygon(PolygonOptions options, PolygonControl control, String id) {
        this.map = null;
        this.id = id;
        this.options = options;
        this.control = control;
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
            if (control != null) {
                control.polygon_remove(id);
            }
        }
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        if (points != options.getPoints()) {
            options.getPoints().clear();
            options.add(points);
        }
        if (control != null) {
            control.polygon_setPoints(id, points);
        }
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
        if (control != null) {
            control.polygon_setFillColor(id, color);
        }
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
        if (control != null) {
            control.polygon_setStrokeColor(id, color);
        }
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
        if (control != null) {
            control.polygon_setStrokeWidth(id, width);
        }
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        if (control != null) {
            control.polygon_setVisible(id, visible);
        }
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        if (control != null) {
            control.polygon_setZIndex(id, zIndex);
        }
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    /** The outline's bounds in millionths of a degree (left/right longitude, top/bottom latitude). */
    @Override
    public Rect getBound() {
        if (control != null) {
            return control.getBound(id);
        }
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
        RectF bound = control != null ? control.getPixel20Bound(id, scale) : null;
        if (bound != null) {
            return bound;
        }
        Rect r = getBound();
        return r == null ? null : new RectF(r);
    }
}
