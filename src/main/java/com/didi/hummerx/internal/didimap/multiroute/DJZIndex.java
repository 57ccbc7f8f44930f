/*
 * Z-index levels for route bubbles; route description collision markers use 97.
 */
package com.didi.hummerx.internal.didimap.multiroute;

public class DJZIndex {
    // 不同气泡等级
    public static final int ZINDEX_BUBBLEPAGE_ROUTE_DESCRIPTION_ICON = 89;
    public static final int ZINDEX_BUBBLEPAGE_ROUTE_DESCRIPTION = 97;
}
