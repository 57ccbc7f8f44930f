/*
 * Mutable marker settings: position, size, anchor, icon, stacking order, rotation and flags.
 */
package com.didi.ph.amp.model;

public class DDAnnotation {
    public double lng;
    public double lat;
    public String tag;
    public int width, height;
    public boolean draggable;
    public boolean listenSensor;
    public float anchorX;
    public float anchorY;
    public String icon;
    public float zIndex;
    public int rotateAngle;
    public String extJson;
    /**
     * Only this flag starts true; every other boolean here defaults to false.
     */
    public boolean autoShowInfoWindow = true;
    public boolean clickable;
}
