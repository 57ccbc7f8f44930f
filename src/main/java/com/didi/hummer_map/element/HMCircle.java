/*
 * Script-facing circle overlay. It stores the properties set from script, and once the public
 * circle field holds a map Circle, it pushes center, fill and stroke colors, stroke width and
 * radius to it as each one is set. The visible and mask values are only stored. remove() detaches
 * the map circle and clears the field, so later setters only update fields.
 */
package com.didi.hummer_map.element;

import android.graphics.Color;
import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.LatLng;

@Component("HMCircle")
public class HMCircle extends CommonElement {
    /**
     * Not assigned in this class. Until it is set, the setters only record values.
     */
    public Circle circle;

    @JsProperty("visible")
    protected boolean visible;

    @JsProperty("mask")
    private boolean mask = false;

    @JsProperty("strokeColor")
    private String strokeColor;

    @JsProperty("lineWidth")
    private float lineWidth;

    @JsProperty("fillColor")
    private String fillColor;

    @JsProperty("radius")
    private float radius;

    @JsProperty("center")
    protected HMLatLng center;

    public HMCircle(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }


    public HMLatLng getCenter() {
        return center;
    }

    public String getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Builds a new map LatLng from center on each call, or returns null while center is unset.
     */
    public LatLng getRealLatLng() {
        if (center != null) {
            return new LatLng(center.getLat(), center.getLng());
        }
        return null;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public boolean isMask() {
        return mask;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        // The field is cleared after removal, so a second remove() call does nothing.
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    public void setCenter(HMLatLng center) {
        this.center = center;
        // A null center is stored but not pushed, so the map circle keeps its previous center.
        if (circle != null && getRealLatLng() != null) {
            circle.setCenter(getRealLatLng());
        }
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
        // A null or empty color is stored but not applied. Color.parseColor reads forms such as
        // "#RRGGBB" and throws IllegalArgumentException on text it cannot read; "#FF0000" gives
        // opaque red.
        if (circle != null && !TextUtils.isEmpty(fillColor)) {
            circle.setFillColor(Color.parseColor(fillColor));
        }
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        if (circle != null) {
            // The map circle takes lineWidth directly as its stroke width.
            circle.setStrokeWidth(lineWidth);
        }
    }

    public void setMask(boolean mask) {
        // Only stored; nothing in this class passes mask to the map circle.
        this.mask = mask;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        if (circle != null && !TextUtils.isEmpty(strokeColor)) {
            circle.setStrokeColor(Color.parseColor(strokeColor));
        }
    }

    public void setVisible(boolean visible) {
        // Only stored; the map circle's own visibility is left unchanged here.
        this.visible = visible;
    }
}
