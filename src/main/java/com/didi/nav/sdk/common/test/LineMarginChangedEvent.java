package com.didi.nav.sdk.common.test;

/**
 * The route line's margins the navigation just set (left, right, top, bottom, in pixels), posted
 * while the debug switch is on so a page can draw them over the map.
 */
public class LineMarginChangedEvent {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public LineMarginChangedEvent(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
