/*
 * Script-facing polygon overlay holding stroke and fill colors, line width, a vertex list and a
 * visibility flag. Its setters only store values and never touch the public polygon field.
 * getRealLatLng turns the vertices into map coordinates, and remove() detaches the map polygon and
 * clears the field.
 */
package com.didi.hummer_map.element;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Component("HMPolygon")
public class HMPolygon extends CommonElement {

    /**
     * Not assigned in this class; remove() is the only place here that uses it.
     */
    public Polygon polygon;

    @JsProperty("visible")
    protected boolean visible;

    @JsProperty("strokeColor")
    private String strokeColor;

    @JsProperty("lineWidth")
    private float lineWidth;

    @JsProperty("fillColor")
    private String fillColor;

    @JsProperty("points")
    protected List<HMLatLng> points;

    public HMPolygon(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }


    public String getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public List<HMLatLng> getPoints() {
        return points;
    }

    /**
     * Converts each non-null vertex into a new map LatLng. For example, three entries with one
     * null give a list of two. It returns null, not an empty list, when CollectionUtil reports the
     * vertex list empty.
     */
    public List<LatLng> getRealLatLng() {
        if (!CollectionUtil.isEmpty(points)) {
            List<LatLng> list = new ArrayList<>();
            for (HMLatLng point : points) {
                if (point != null)
                    list.add(new LatLng(point.getLat(), point.getLng()));
            }
            return list;
        }
        return null;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        // The field is nulled after removal, so calling remove() again does nothing.
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }

    public void setFillColor(String fillColor) {
        // Only stored; the color is not applied to the map polygon here.
        this.fillColor = fillColor;

    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPoints(List<HMLatLng> points) {
        // The list is kept by reference, so later changes to it show through getPoints and
        // getRealLatLng.
        this.points = points;

    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
