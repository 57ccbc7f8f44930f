package com.didi.aoe.extensions.support.image;

/**
 * Stand-in for the AOE image-support library (no registry serves it), doing its work in Java:
 * camera NV21 frames to 4-byte pixels and crops of those pixels. A pixel's bytes are R, G, B, A,
 * the memory order of an ARGB_8888 bitmap (ABGR as a little-endian int).
 */
public class AoeSupport {

    public static byte[] convertNV21ToARGB8888(byte[] nv21, int width, int height) {
        byte[] out = new byte[width * height * 4];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(luma, 0);
                int i = (y * width + x) * 4;
                out[i] = (byte) clamp((c + 1634 * v) >> 10);
                out[i + 1] = (byte) clamp((c - 833 * v - 400 * u) >> 10);
                out[i + 2] = (byte) clamp((c + 2066 * u) >> 10);
                out[i + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    /** The part (left, top, cropWidth x cropHeight) of a 4-byte-per-pixel image; outside is black. */
    public static byte[] cropABGR(byte[] pixels, int width, int height, int left, int top, int cropWidth,
                                  int cropHeight) {
        byte[] out = new byte[Math.max(cropWidth, 0) * Math.max(cropHeight, 0) * 4];
        for (int y = 0; y < cropHeight; y++) {
            int sy = top + y;
            if (sy < 0 || sy >= height) {
                continue;
            }
            for (int x = 0; x < cropWidth; x++) {
                int sx = left + x;
                if (sx >= 0 && sx < width) {
                    System.arraycopy(pixels, (sy * width + sx) * 4, out, (y * cropWidth + x) * 4, 4);
                }
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return Math.min(255, Math.max(0, value));
    }
}
