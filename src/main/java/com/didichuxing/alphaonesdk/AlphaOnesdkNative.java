package com.didichuxing.alphaonesdk;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * The JNI binding of the face SDK's native library ("alphaonesdk", loaded by
 * {@link AlphaOnesdk#loadSo}): face model, detection, liveness, watermark and NV21/RGBA image
 * conversions. The library is built for the device and isn't had here; without it AlphaOnesdk
 * never creates this binding and answers "so not loaded".
 */
public class AlphaOnesdkNative {

    public native boolean modelInitNew(String modelPath, int level, int liteMode);

    public native void modelUnInit();

    public native void enableFastMallocV2();

    public native int setNewFaceQ(boolean enable, boolean lowErrorRate);

    public native int setNewFaceQThresh(boolean enable, float blurThresh, float grayLeftEyeThresh, float mouthThresh,
                                        float pitchThresh, float yawThresh, float rollThresh, float illumThreshHigh,
                                        float illumThreshLow, float criticalThresh, float isScreenThresh,
                                        float brightnessThresh);

    public native DetectResultBean imageDetect(byte[] data, int width, int height, int top, int bottom,
                                               int left, int right, int rotate, String[] detectLocations, int mode);

    public native void setColorParams(boolean enable, float r, float g, float b, float contrastThr);

    public native void setRandomParams(boolean enable, float ea, float ev, float lt);

    public native int livenessProcess(int heightRank, int widthRank, int rotatedFaceAngle);

    public native void mirrorNV21(byte[] src, int width, int height, byte[] dst);

    public native void rotateNV21(byte[] src, int width, int height, byte[] dst, int rotationDegree);

    public native void resizeNV21(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    public native void convertNV21ToNV12(byte[] src, int width, int height, byte[] dst);

    public native int yuv2rgba(byte[] src, int width, int height, byte[] dst, boolean isNv21, int stride);

    public native void rgbaToNV21(byte[] src, int width, int height, byte[] dst);

    public native byte[] convertRGBAtoNV21(byte[] src, int width, int height);

    public native void RGBAtoNV21AndScale(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    public native void RGBAtoNV21AndRotateAndScale(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                                   int dstWidth, int dstHeight, int rotationDegree);

    public native boolean initWaterMark(String modelPath);

    public native void unInitWaterMark();

    public native int addWaterMark(byte[] nv21Data, int width, int height, byte[] watermarkId, int myriad);
}
