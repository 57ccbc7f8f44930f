package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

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
}
