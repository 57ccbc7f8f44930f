package com.didi.dqr;

/**
 * A point of interest in the image where a code was found, such as a finder pattern's centre.
 */
public class ResultPoint {

    public final float x;
    public final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ',' + y + ')';
    }
}
