/*
 * Holds the settings of one circle as public fields, with setters that return this so a whole set
 * can be built in one expression, e.g. new CircleOptions().setCenter(ll).setRadius(r).
 * CircleLocation keeps the instance it receives and mutates it as its own setters succeed.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * 圆形区域的参数类。
 *
 * <p>
 * 圆形区域的参数包括：半径、中心点、边框宽度、边框颜色、填充颜色以及可见、可点击属性。
 */
public final class CircleOptions extends IMapElementOptions {

    /**
     * This is the starting value of alpha. setAlpha overwrites it with no range check.
     */
    public static final int DEFAULT_ALPHA = 100;

    public LatLng center;
    public double radius = 0d;
    public float strokeWidth = -1;
    public int strokeColor = 0xffffffff;
    public int fillColor = 0xffffffff;
    /**
     * Within this class, only isClickable2 and setClickable2 read or write this field.
     */
    public boolean clickable2 = false;
    public int alpha = DEFAULT_ALPHA;
    public int zIndex2;

    /**
     * 默认返回一个新对象
     */
    public CircleOptions() {
    }

    /**
     * 设置圆形区域的中心点
     *
     * @param ll 位置
     * @return 圆形区域参数类
     */
    public CircleOptions setCenter(LatLng ll) {
        this.center = ll;
        return this;
    }

    /**
     * 设置圆形区域的填充颜色
     *
     * @param fillColor 圆形的填充颜色
     * @return 圆形区域参数类
     */
    public CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getFillColor() {
        return fillColor;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClickable2() {
        return clickable2;
    }

    /**
     * 设置圆形区域的半径
     *
     * @param radius 半径
     * @return 圆形区域参数类
     */
    public CircleOptions setRadius(double radius) {
        // Stores any value unchecked, including negative values or NaN. The NaN filter is in
        // CircleLocation.setRadius, not here.
        this.radius = radius;
        return this;
    }

    public CircleOptions setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot be chained.
     */
    public void setClickable2(boolean clickable2) {
        this.clickable2 = clickable2;
    }

    /**
     * 设置圆形区域边框的颜色
     *
     * @param strokeColor 边框的颜色
     * @return 圆形区域参数类
     */
    public CircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 设置圆形区域边框的宽度
     *
     * @param strokeWidth 设置边框的宽度
     * @return 圆形区域参数类
     */
    public CircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

}
