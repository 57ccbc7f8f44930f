/*
 * Map layer order: fences (65, 70) sit under markers (73), then the selected marker (74), the top
 * marker (75) and labels (78).
 */
package com.didi.nav.driving.sdk.xmaprouter.data;

public class XMapZIndex {

    public static final int Z_INDEX_FENCE_LOW = 65;
    public static final int Z_INDEX_FENCE = 70;

    public static final int Z_INDEX_MARKER = 73;

    public static final int Z_INDEX_MARKER_SELECTED = 74;
    public static final int Z_INDEX_MARKER_TOP = 75;

    public static final int Z_INDEX_LABEL = 78;
}
