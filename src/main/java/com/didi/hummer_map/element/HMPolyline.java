/*
 * Script-facing polyline overlay. It stores color, draw type, width, vertex list, per-item data,
 * arrow, selection and visibility flags, plus a dotted resource type that script cannot reach. Its
 * setters only store values and never touch the public polyline field. The texture file names and
 * the LineType and DottedResType constants are only declared here. remove() detaches the map
 * polyline and clears the field.
 */
package com.didi.hummer_map.element;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMLineItem;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Component("HMPolyline")
public class HMPolyline extends CommonElement {
    /**
     * Unlike the other texture names this one is not final, so reassigning it changes the value
     * for every instance.
     */
    public static String MULTICOLOR_LINE_TEXTURE_NAME = "color_texture_driver_dark_didi.png";

    /**
     * Texture asset file names that this class declares but does not read itself.
     */
    public static final String DOTTED_LINE_TEXTURE_NAME
            = "color_point_texture_didi.png";
    public static final String DOTTED_LINE_TEXTURE_NAME_FOR_WALK_BLUE
            = "color_point_texture_for_walk_blue_didi.png";
    public static final String DOTTED_LINE_TEXTURE_NAME_FOR_WALK_GRAY
            = "color_point_texture_for_walk_gray_didi.png";
    public static final String LINE_DIRECTION_TEXTURE_NAME = "color_arrow_texture_didi.png";

    /**
     * Not assigned in this class; remove() is its only use here.
     */
    public Polyline polyline;

    @JsProperty("isDrawArrow")
    private boolean isDrawArrow = false;

    @JsProperty("drawType")
    private int drawType;

    @JsProperty("selected")
    private boolean selected;

    @JsProperty("color")
    private String color;

    @JsProperty("visible")
    protected boolean visible;

    @JsProperty("lineWidth")
    private float lineWidth;

    @JsProperty("points")
    private List<HMLatLng> points;

    @JsProperty("items")
    private List<HMLineItem> items;

    /**
     * Not a JsProperty, and the invoker has no case for it, so only Java code changes it through
     * setDottedResType. It starts at DottedResType.DEFAULT, which is 0.
     */
    private int dottedResType = DottedResType.DEFAULT;

    public HMPolyline(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    /**
     * Converts each non-null vertex with HMLatLng.toLatLng into a new list. It returns null
     * instead of an empty list when CollectionUtil reports the points empty.
     */
    public List<LatLng> geRealLatLngList() {
        if (!CollectionUtil.isEmpty(points)) {
            List<LatLng> list = new ArrayList<>();
            for (HMLatLng point : points) {
                if (point != null)
                    list.add(point.toLatLng());
            }
            return list;
        }
        return null;
    }

    public String getColor() {
        return color;
    }

    public int getDottedResType() {
        return dottedResType;
    }

    public int getDrawType() {
        return drawType;
    }

    public List<HMLineItem> getItems() {
        return items;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public List<HMLatLng> getPoints() {
        return points;
    }

    public boolean isDrawArrow() {
        return isDrawArrow;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        // Clearing the field after removal makes a repeated remove() a no-op.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDottedResType(int dottedResType) {
        this.dottedResType = dottedResType;
    }

    /**
     * Writes the same field as setIsDrawArrow; either setter overwrites the other's value.
     */
    public void setDrawArrow(boolean drawArrow) {
        isDrawArrow = drawArrow;
    }

    public void setDrawType(int drawType) {
        // Stored as given with no check, so a value outside LineType is kept.
        this.drawType = drawType;
    }

    public void setIsDrawArrow(boolean isDrawArrow) {
        this.isDrawArrow = isDrawArrow;
    }

    public void setItems(List<HMLineItem> items) {
        // Stored by reference; later edits to the caller's list show through getItems.
        this.items = items;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPoints(List<HMLatLng> points) {
        this.points = points;

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Draw-type codes 0, 1, 2, 4 and 5; no constant uses 3, so a drawType of 3 matches none of
     * them.
     */
    public static final class LineType {
        public static final int SOLID = 0;
        public static final int DOTTED = 1;
        public static final int WALK = 2;
        public static final int MULTICOLOR = 4;
        public static final int DIRECTION = 5;
    }

    /**
     * Codes 0 to 3 for dottedResType; DEFAULT is the field's starting value.
     */
    public static class DottedResType {
        public static final int DEFAULT = 0;
        public static final int WALK_BLUE = 1;
        public static final int WALK_GRAY = 2;
        public static final int ARROW = 3;
    }
}
