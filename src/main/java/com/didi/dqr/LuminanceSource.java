package com.didi.dqr;

/**
 * Greyscale pixels of an image (one byte a pixel, row by row) that the binarizers read.
 */
public abstract class LuminanceSource {

    public final int width;
    public final int height;

    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * One row of luminance; row may be reused when it is large enough.
     */
    public abstract byte[] getRow(int y, byte[] row);

    public abstract byte[] getMatrix();

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * The same pixels as zxing's LuminanceSource, for zxing's binarizers.
     */
    public com.google.zxing.LuminanceSource toZxing() {
        final LuminanceSource self = this;
        return new com.google.zxing.LuminanceSource(width, height) {
            @Override
            public byte[] getRow(int y, byte[] row) {
                return self.getRow(y, row);
            }

            @Override
            public byte[] getMatrix() {
                return self.getMatrix();
            }
        };
    }
}
