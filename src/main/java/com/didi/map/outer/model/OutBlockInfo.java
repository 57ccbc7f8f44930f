package com.didi.map.outer.model;

/**
 * One jam or event section of a route that the navigation hands the map, for its block bubbles:
 * the section's id and kind, and where it begins and ends on the route.
 */
public class OutBlockInfo {

    public long blockId;
    public int blockType;
    public Point startPoint;
    public Point endPoint;

    /** A place on the route: the point, the index of the route point before it, and how far past that point it lies (metres, and as a share of the piece). */
    public static class Point {
        public LatLng point;
        public int coorIndex;
        public double shapeOffset;
        public float offsetRate;

        @Override
        public String toString() {
            return "Point{" + point + ", coorIndex=" + coorIndex + ", shapeOffset=" + shapeOffset + ", offsetRate=" + offsetRate + '}';
        }
    }

    @Override
    public String toString() {
        return "OutBlockInfo{blockId=" + blockId + ", blockType=" + blockType + ", start=" + startPoint + ", end=" + endPoint + '}';
    }
}
