package com.didi.aoe.vision;

/**
 * Stand-in for the AoE vision library's frame operations (no registry serves it), done in Java:
 * a camera NV21 frame is cropped, turned clockwise by a multiple of 90 degrees and scaled (nearest
 * pixel) to the size that the OCR engine reads, again as NV21.
 */
public class AoeVision {

    public static byte[] cropAndRotateThenResize(byte[] nv21, int width, int height, int degrees,
                                                 int cropX, int cropY, int cropWidth, int cropHeight,
                                                 int outWidth, int outHeight) {
        int turns = ((degrees % 360) + 360) % 360 / 90;
        int turnedWidth = turns % 2 == 0 ? cropWidth : cropHeight;
        int turnedHeight = turns % 2 == 0 ? cropHeight : cropWidth;
        int frameSize = width * height;
        int outSize = outWidth * outHeight;
        byte[] out = new byte[outSize + 2 * ((outWidth + 1) / 2) * ((outHeight + 1) / 2)];
        int[] source = new int[2];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                sourcePoint(x * turnedWidth / outWidth, y * turnedHeight / outHeight, turns,
                        cropWidth, cropHeight, source);
                int sx = cropX + source[0];
                int sy = cropY + source[1];
                out[y * outWidth + x] = nv21[sy * width + sx];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int from = frameSize + (sy >> 1) * width + (sx & ~1);
                    int to = outSize + (y >> 1) * outWidth + x;
                    out[to] = nv21[from];
                    if (to + 1 < out.length) {
                        out[to + 1] = nv21[from + 1];
                    }
                }
            }
        }
        return out;
    }

    /** The point of the crop that lands on (x, y) once the crop is turned clockwise by turns quarters. */
    private static void sourcePoint(int x, int y, int turns, int cropWidth, int cropHeight, int[] point) {
        switch (turns) {
            case 1:
                point[0] = y;
                point[1] = cropHeight - 1 - x;
                break;
            case 2:
                point[0] = cropWidth - 1 - x;
                point[1] = cropHeight - 1 - y;
                break;
            case 3:
                point[0] = cropWidth - 1 - y;
                point[1] = x;
                break;
            default:
                point[0] = x;
                point[1] = y;
        }
    }
}
