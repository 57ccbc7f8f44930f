package com.didi.sec.algo;

/**
 * Stand-in for the car face engine, a device library that can't be had here (CarFaceProxy calls
 * it). It holds no model: a model never loads and no car is ever found (an empty result). The
 * frame conversion is done for real: NV21 in, RGBA out; the engine's watermark is not drawn.
 */
public class CarFace {

    private float threshold;
    private float testThreshold;

    public boolean modelInit(String path) {
        return false;
    }

    public void ModelUnInit() {
    }

    public void setThreshold(float t, float test) {
        threshold = t;
        testThreshold = test;
    }

    public float[] detectCar(byte[] yuyv, int yuyvWidth, int yuyvHeight, int imageWidth, int imageHeight,
                             int carType, int sensorX, int sensorY) {
        return new float[0];
    }

    /** Marks nothing: the engine's mark is not here. Gives the bytes marked, 0. */
    public int addWaterMark(byte[] yuyv, int width, int height, byte[] image, int size) {
        return 0;
    }

    /** Converts an NV21 frame to RGBA in {@code rgba}; gives the bytes written, 0 if it doesn't fit. */
    public int yuvToRGBA(byte[] nv21, int width, int height, byte[] rgba, int size, boolean addWaterMark) {
        int frame = width * height;
        if (nv21 == null || rgba == null || nv21.length < frame * 3 / 2 || Math.min(size, rgba.length) < frame * 4) {
            return 0;
        }
        for (int j = 0; j < height; j++) {
            int uv = frame + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int o = (j * width + i) * 4;
                rgba[o] = clamp((y1192 + 1634 * v) >> 10);
                rgba[o + 1] = clamp((y1192 - 833 * v - 400 * u) >> 10);
                rgba[o + 2] = clamp((y1192 + 2066 * u) >> 10);
                rgba[o + 3] = (byte) 0xff;
            }
        }
        return frame * 4;
    }

    private static byte clamp(int c) {
        return (byte) Math.max(0, Math.min(255, c));
    }
}
