/*
 * Fluent holder of the settings for drawing one map circle: each setter stores one value and
 * returns the same object so calls can be chained, and the getters read the values back. A second
 * constructor rebuilds most settings from a Parcel in a fixed order, for use by
 * CircleOptionsCreator.
 */
package com.didi.map.outer.model;

import android.graphics.Color;
import android.os.Parcel;

public class CircleOptions {
    private LatLng latlngCenter;
    private double dRadius;
    private float fStrokeWidth;
    private int iStrokeColor;
    private int iFillColor;
    private float fZindex;
    private boolean boVisible;
    private boolean isDottedLine;
    /**
     * Set at declaration so both constructors start with false; the Parcel constructor never reads
     * it.
     */
    private boolean isMask = false;

    /**
     * Defaults are no center, zero radius, stroke width 1, black stroke, transparent fill, z-index
     * 0, visible and solid line.
     */
    public CircleOptions() {
        latlngCenter = null;
        dRadius = 0.0;
        fStrokeWidth = 1.0F;
        iStrokeColor = Color.BLACK;
        iFillColor = Color.TRANSPARENT;
        fZindex = 0.0F;
        boVisible = true;
        isDottedLine = false;
    }

    public CircleOptions center(LatLng latlngCenter) {
        this.latlngCenter = latlngCenter;
        return this;
    }

    public CircleOptions fillColor(int iFillColor) {
        this.iFillColor = iFillColor;
        return this;
    }

    public LatLng getCenter() {
        return this.latlngCenter;
    }

    public int getFillColor() {
        return this.iFillColor;
    }

    public double getRadius() {
        return this.dRadius;
    }

    public int getStrokeColor() {
        return this.iStrokeColor;
    }

    public float getStrokeWidth() {
        return this.fStrokeWidth;
    }

    public float getZIndex() {
        return this.fZindex;
    }

    /**
     * This setter overloads the no-argument isDottedLine getter below by its parameter.
     */
    public CircleOptions isDottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    public boolean isVisible() {
        return this.boVisible;
    }

    public CircleOptions mask(boolean isMask) {
        this.isMask = isMask;
        return this;
    }

    public CircleOptions radius(double dRadius) {
        this.dRadius = dRadius;
        return this;
    }

    public CircleOptions strokeColor(int iStrokeColor) {
        this.iStrokeColor = iStrokeColor;
        return this;
    }

    public CircleOptions strokeWidth(float fStrokeWidth) {
        this.fStrokeWidth = fStrokeWidth;
        return this;
    }

    public CircleOptions visible(boolean boVisible) {
        this.boVisible = boVisible;
        return this;
    }

    public CircleOptions zIndex(float fZindex) {
        this.fZindex = fZindex;
        return this;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    /**
     * Values come in a fixed order: two doubles for the center, radius, stroke width, stroke
     * color, fill color, z-index, then an int for visibility, so whatever wrote the Parcel must
     * use the same order. Java evaluates the two readDouble calls left to right, so the first
     * double becomes the first LatLng argument. isDottedLine and isMask are not read and stay
     * false.
     */
    public CircleOptions(Parcel in) {
        latlngCenter = new LatLng(in.readDouble(), in.readDouble());
        dRadius = in.readDouble();
        fStrokeWidth = in.readFloat();
        iStrokeColor = in.readInt();
        iFillColor = in.readInt();
        fZindex = in.readFloat();
        // Only the exact value 1 gives true; 0, 2 or any other int gives false.
        boVisible = in.readInt() == 1;
    }

    public boolean isMask() {
        return isMask;
    }
}
