/*
 * Fixed screen-space x and y offsets with a drawing weight for one heat point; there are no
 * setters, so values never change after construction.
 */
package com.didi.map.outer.model;

/**
 * 热力图数据展现类
 */
public class HeatNode {

    /**
     * 屏幕上面所占的像素
     */
    private double xOffset;
    /**
     * Same pixel meaning as xOffset, along the y axis.
     */
    private double yOffset;

    /**
     * 绘制时权重
     */
    private double value;

    public HeatNode(double xOffset, double yOffset, double value) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    /**
     * @return x 方向上的偏移量
     */
    public double getX() {
        return xOffset;
    }

    /**
     * @return y 方向上的偏移量
     */
    public double getY() {
        return yOffset;
    }
}
