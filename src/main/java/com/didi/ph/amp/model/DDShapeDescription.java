/*
 * Shape style: tag, stroke and fill colors as strings, width and stacking order.
 */
package com.didi.ph.amp.model;

public class DDShapeDescription {
    public String tag;
    public String strokeColor;
    public String fillColor;
    public int width;
    public float zIndex;
}
