package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.didi.dqr.LuminanceSource;

import java.io.ByteArrayOutputStream;

/**
 * One camera preview frame (YUV data as the camera gives it) and the part of it that is scanned.
 */
public class SourceData {

    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;
    public final int imageFormat;
    // Degrees the frame must turn to be upright.
    public final int rotation;
    public Rect cropRect;

    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat, int rotation) {
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
        this.cropRect = new Rect(0, 0, dataWidth, dataHeight);
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * The scanned part of the frame, upright, shrunk by scaleFactor (2 gives half the width and
     * height); null when the frame can't be converted.
     */
    public Bitmap getBitmap(int scaleFactor) {
        YuvImage image = new YuvImage(data, imageFormat, dataWidth, dataHeight, null);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (!image.compressToJpeg(cropRect, 90, buffer)) {
            return null;
        }
        byte[] jpeg = buffer.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * The greyscale of the scanned part: the frame's first plane (Y in the camera's NV21 and YV12
     * frames) within the crop, which is cut to the frame.
     */
    public LuminanceSource createSource() {
        final Rect crop = new Rect(cropRect);
        if (!crop.intersect(0, 0, dataWidth, dataHeight)) {
            crop.set(0, 0, dataWidth, dataHeight);
        }
        return new LuminanceSource(crop.width(), crop.height()) {
            @Override
            public byte[] getRow(int y, byte[] row) {
                if (row == null || row.length < width) {
                    row = new byte[width];
                }
                System.arraycopy(data, (crop.top + y) * dataWidth + crop.left, row, 0, width);
                return row;
            }

            @Override
            public byte[] getMatrix() {
                byte[] matrix = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    System.arraycopy(data, (crop.top + y) * dataWidth + crop.left, matrix, y * width, width);
                }
                return matrix;
            }
        };
    }
}
