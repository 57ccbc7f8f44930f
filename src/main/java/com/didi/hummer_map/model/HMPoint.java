/*
 * Serializable screen point with float x and y, built in the same (x, y) order as the script
 * HMPoint class.
 */
package com.didi.hummer_map.model;

import java.io.Serializable;

/**
 * 仅用于在底层表达屏幕上的点对象
 */
public class HMPoint implements Serializable {

    private float x;
    private float y;

    public HMPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
