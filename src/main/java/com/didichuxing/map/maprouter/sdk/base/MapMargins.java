package com.didichuxing.map.maprouter.sdk.base;

/**
 * The room, in pixels, that the host page's own views take at each edge of the map, so that the
 * map router keeps the route and markers clear of them.
 */
public class MapMargins {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public MapMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return left + ", " + top + ", " + right + ", " + bottom;
    }
}
