/*
 * Serializable style record for a drawn polyline: width, arrow, layer, tag, and color arrays that
 * start as one-element defaults.
 */
package com.didi.alvilix.driver.hummer.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

/**
 * 多颜色线
 */
@KeepClassMember
public class DDPolyline implements Serializable {

    public float width;
    public boolean showArrow;      // 是否显示箭头
    public int zIndex;             // 描绘折线的图层
    public int[] colors = {0x00000001};     // 线的颜色数组，支持单色或多色线
    public int[] colorIndex = {0x00000000}; // 色点的colors索引数组
    public String tag;
}
