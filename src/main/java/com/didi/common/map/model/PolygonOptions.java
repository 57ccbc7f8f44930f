/*
 * Collects a polygon's outline, holes, stroke and fill, optional centre text, and zoom and order
 * settings, with chainable setters on top of the shared IMapElementOptions. The no-argument
 * constructor starts with empty point and hole lists, which the add methods append to. The full
 * constructor stores the lists it is given as they are and sets z-index, visibility and
 * clickability through the inherited setters.
 */
package com.didi.common.map.model;

import android.graphics.Color;
import android.graphics.Typeface;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public final class PolygonOptions extends IMapElementOptions {
    /**
     * Grows only by appending. addPointList and addPointArray keep null entries, while
     * addPointIterable drops them.
     */
    public List<LatLng> points;
    public List<List<LatLng>> holes;
    public boolean geodesic = false;
    /**
     * Width, fill colour and stroke colour start at -1 until they are set.
     */
    public float strokeWidth = -1f;
    public int fillColor = -1;
    public int strokeColor = -1;

    // 可设置中心文字
    public String text = null;
    public int textColor = Color.BLACK;
    public Typeface typeface = Typeface.DEFAULT;
    /**
     * Starts at Integer.MAX_VALUE and changes only through setMaxZoom or direct assignment.
     */
    public int maxZoom = Integer.MAX_VALUE;
    public int order = 1;
    public boolean polygonClickable = false;

    public PolygonOptions() {
        points = new ArrayList<LatLng>();
        holes = new ArrayList<List<LatLng>>();
    }

    /**
     * The lists are kept by reference, not copied. holes is a raw List, so its element type is not
     * checked. Passing null for points makes the add methods throw NullPointerException.
     */
    public PolygonOptions(List<LatLng> points, List holes, float width, int fillColor, int strokeColor,
                          int zIndex, boolean isVisible, boolean isGeodesic, boolean clickable) {
        this.points = points;
        this.holes = holes;
        this.strokeWidth = width;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.geodesic = isGeodesic;
        setZIndex(zIndex);
        setVisible(isVisible);
        setClickable(clickable);
    }


    public PolygonOptions setOrder(int order) {
        this.order = order;
        return this;
    }

    public PolygonOptions setPolygonClickable(boolean isPolygonClickable) {
        this.polygonClickable = isPolygonClickable;
        return this;
    }

    public PolygonOptions setFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions setStrokeWidth(float widthPixels) {
        this.strokeWidth = widthPixels;
        return this;
    }

    public PolygonOptions setText(String text) {
        this.text = text;
        return this;
    }

    public PolygonOptions setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public PolygonOptions setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PolygonOptions addPoint(LatLng point) {
        this.points.add(point);
        return this;
    }

    /**
     * A null list throws NullPointerException, whereas addPointIterable returns unchanged on null.
     */
    public PolygonOptions addPointList(List<LatLng> pointList) {
        this.points.addAll(pointList);
        return this;
    }

    /**
     * With no arguments this adds nothing; null elements in the array are added as given.
     */
    public PolygonOptions addPointArray(LatLng... pointArray) {
        this.points.addAll(Arrays.asList(pointArray));
        return this;
    }

    public PolygonOptions addPointIterable(Iterable<LatLng> points) {
        if (points == null) {
            return this;
        }
        for (LatLng point : points) {
            if (point != null) {
                this.points.add(point);
            }
        }
        return this;
    }

    /**
     * Each call adds one hole as a new list copied from the iterable, with nulls skipped, so an
     * input of only nulls adds an empty hole. The iterable itself must not be null.
     */
    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng point : points) {
            if (point != null) {
                hole.add(point);
            }
        }
        this.holes.add(hole);
        return this;
    }

    public PolygonOptions setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions setGeodesic(boolean isGeodesic) {
        this.geodesic = isGeodesic;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isPolygonClickable() {
        return polygonClickable;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getOrder() {
        return order;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public PolygonOptions setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }
}
