/*
 * Serializable map padding that stores all four edges as doubles. The constructor takes them in
 * top, left, bottom, right order, matching the script HMPadding class; only top accepts a double,
 * while left, bottom, right and every setter take int values that are widened on assignment.
 */
package com.didi.hummer_map.model;

import java.io.Serializable;

/**
 * 地图可视区域内边距
 */
public class HMPadding implements Serializable {

    public double top;
    public double left;
    public double bottom;
    public double right;

    public HMPadding(double top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
