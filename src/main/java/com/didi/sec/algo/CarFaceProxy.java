/*
 * Thin guard around CarFace: each method forwards its arguments unchanged and catches any
 * Throwable, errors included. It prints the stack trace and returns a fallback instead of
 * rethrowing. A caller sees a thrown failure only as 0, null or false, or as no effect for release
 * and setThreshold, and cannot tell a thrown 0 from a genuine 0 result.
 */
package com.didi.sec.algo;

public class CarFaceProxy {

    /**
     * One instance per proxy, created with it; release() calls its ModelUnInit.
     */
    private final CarFace carFace = new CarFace();

    public int addWaterMark(byte[] yuyv, int width, int height, byte[] image, int size) {
        try {
            return carFace.addWaterMark(yuyv, width, height, image, size);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return 0;
    }

    public float[] detectCar(byte[] yuyv, int yuyvWidth, int yuyvHeight,
                             int imageWidth, int imageHeight, int carType,
                             int mSensorX, int mSensorY) {
        try {
            return carFace.detectCar(yuyv, yuyvWidth, yuyvHeight, imageWidth, imageHeight, carType, mSensorX, mSensorY);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // Null whenever the call threw, so callers must check the result before use.
        return null;
    }

    /**
     * False both when initialization reports failure and when it throws.
     */
    public boolean modelInit(String path) {
        boolean success = false;
        try {
            success = carFace.modelInit(path);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return success;
    }

    public void release() {
        try {
            carFace.ModelUnInit();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void setThreshold(float t, float test) {
        try {
            carFace.setThreshold(t, test);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public int yuvToRgba(byte[] nv21, int width, int height, byte[] yuyv, int size,
                         boolean addWaterMark) {
        try {
            return carFace.yuvToRGBA(nv21, width, height, yuyv, size, addWaterMark);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return 0;
    }

}
