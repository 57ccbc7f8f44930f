/*
 * Converts a list of per-point colors for a gradient line into the map library's
 * MultiColorLineInfo array, one entry per list element and in the same order.
 */
package com.didi.hummerx.internal.didimap.core;

import com.didi.common.map.model.LineOptions;

import java.io.Serializable;
import java.util.List;

/**
 * [线条点属性]用于渐变色线多个点的坐标和颜色。
 */
public class LineColor implements Serializable {

    /**
     * 序号。
     */
    public int index;

    /**
     * 颜色（16进制8位）。
     */
    public int color;

    /**
     * [转成 MA 多色线段列表]Hummer端这里是个List，而MA端是个数组。
     * @param lineColors 颜色列表。
     * @return MA 线段。
     */
    public static LineOptions.MultiColorLineInfo[] toMultiColor(List<LineColor> lineColors) {
        LineOptions.MultiColorLineInfo[] lineColor = null;
        // A null or empty list gives null rather than an empty array, so callers must check for
        // null.
        if (lineColors != null && lineColors.size() > 0) {
            int nCount = lineColors.size();
            lineColor = new LineOptions.MultiColorLineInfo[nCount];
            for (int i = 0; i < nCount; i++) {
                LineColor color = lineColors.get(i);
                LineOptions.MultiColorLineInfo info = new LineOptions.MultiColorLineInfo();
                // index becomes pointIndex and color becomes colorIndex; for [{0, c1}, {5, c2}]
                // the array has two entries, with pointIndex 0 and 5.
                info.pointIndex = color.index;
                info.colorIndex = color.color;
                lineColor[i] = info;
            }
        }
        return lineColor;
    }
}
