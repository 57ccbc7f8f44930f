package com.didi.sdk.map.common.base.util;

/**
 * Z-order of the poi-select layers. A caller names its layer's level (the location marker's arrow
 * 1 and avatar 2, the end marker and recommended points 6, the walking line 8, the search labels
 * 16 and doors 21); a higher level draws above a lower one, and every level draws above the map's
 * own elements (routes, fences), which keep the low values.
 */
public class ZIndexUtil {

    private static final int BASE_Z_INDEX = 10;

    public static int getZIndex(int level) {
        return BASE_Z_INDEX + level;
    }
}
