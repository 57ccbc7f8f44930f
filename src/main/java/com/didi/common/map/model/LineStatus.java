package com.didi.common.map.model;

import java.util.List;

/**
 * The traffic state along a line, stretch by stretch: each item spans the line's points from
 * startIndex to endIndex, starting and ending that far (0..1) into its first and last segment,
 * with its traffic status.
 */
public class LineStatus {

    public List<Item> items;

    public static class Item {
        public int startIndex;
        public int endIndex;
        public float startShapeOffsetRatio;
        public float endShapeOffsetRatio;
        public int status;
    }
}
