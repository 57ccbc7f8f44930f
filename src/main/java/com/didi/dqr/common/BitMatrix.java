package com.didi.dqr.common;

/**
 * A 2D grid of modules, true for black; it holds the zxing matrix that detection, decoding and the
 * writers work on.
 */
public final class BitMatrix {

    public final com.google.zxing.common.BitMatrix matrix;

    public BitMatrix(com.google.zxing.common.BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }

    public int getWidth() {
        return matrix.getWidth();
    }

    public int getHeight() {
        return matrix.getHeight();
    }
}
