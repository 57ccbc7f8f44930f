package com.didi.aoe.model;

import java.io.Serializable;

/**
 * One camera frame for a vision model: its pixel bytes, its size and how far it is turned
 * (degrees).
 */
public class VisionImage implements Serializable {

    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotate;

    public VisionImage(byte[] data, int width, int height, int rotate) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    @Override
    public String toString() {
        return "VisionImage{" + width + "x" + height + ", rotate=" + rotate + "}";
    }
}
