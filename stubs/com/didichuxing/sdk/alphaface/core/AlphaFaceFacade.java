package com.didichuxing.sdk.alphaface.core;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the entry of the face SDK's native engine (alphaface), which can't be had here. It
 * detects nothing; it gives the device's model name and encodes a camera frame (NV21) to a JPEG
 * file, the two things the face check's helpers ask of it.
 */
public class AlphaFaceFacade {

    private static final AlphaFaceFacade INSTANCE = new AlphaFaceFacade();

    private final FaceEngine faceEngine = new FaceEngine();
    private final DeviceConfig deviceConfig = new DeviceConfig();

    public static AlphaFaceFacade getInstance() {
        return INSTANCE;
    }

    public FaceEngine getFaceEngine() {
        return faceEngine;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    /** The engine's view of the device. */
    public static class DeviceConfig {
        public String getModelName() {
            return Build.MODEL;
        }
    }

    /** The engine's image tools. */
    public static class FaceEngine {
        /**
         * Encodes an NV21 frame of width x height at quality (0-100) into the file whose path is
         * given as bytes, replacing it; the last flag is the native engine's own and changes
         * nothing here. Whether the file was written.
         */
        public boolean compressJpegToFile(byte[] nv21, int width, int height, int quality,
                                          byte[] path, boolean flag) {
            Bitmap bitmap = Bitmap.createBitmap(toArgb(nv21, width, height), width, height,
                    Bitmap.Config.ARGB_8888);
            try (OutputStream out = new FileOutputStream(new String(path))) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                return false;
            } finally {
                bitmap.recycle();
            }
        }

        /** NV21 (a Y plane, then interleaved V/U at half resolution) to ARGB pixels (BT.601). */
        private static int[] toArgb(byte[] nv21, int width, int height) {
            int[] argb = new int[width * height];
            for (int y = 0; y < height; y++) {
                int uvRow = width * height + (y / 2) * width;
                for (int x = 0; x < width; x++) {
                    int luma = Math.max((nv21[y * width + x] & 0xFF) - 16, 0) * 1192;
                    int v = (nv21[uvRow + (x & ~1)] & 0xFF) - 128;
                    int u = (nv21[uvRow + (x & ~1) + 1] & 0xFF) - 128;
                    int r = clamp((luma + 1634 * v) >> 10);
                    int g = clamp((luma - 833 * v - 400 * u) >> 10);
                    int b = clamp((luma + 2066 * u) >> 10);
                    argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
                }
            }
            return argb;
        }

        private static int clamp(int value) {
            return Math.min(Math.max(value, 0), 255);
        }
    }
}
