package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.Result;
import com.didi.dqr.ResultMetadataType;
import com.didi.dqr.ResultPoint;

import java.util.Map;

/**
 * Provides access to the underlying com.didi.dqr.Result as well as the source bitmap, and
 * architecture-dependent conveniences.
 */
public class BarcodeResult {

    public static final float STROKE_WIDTH_SMALL = 4f;
    public static final float STROKE_WIDTH_LARGE = 10f;

    public Result result;
    public SourceData source;
    public long timestamp;
    /**
     * Always 2 and passed to SourceData.getBitmap, so every source bitmap request uses the same
     * type.
     */
    public final int sourceType=2;

    public BarcodeResult(Result result, SourceData source, long timestamp) {
        this.result = result;
        this.source = source;
        this.timestamp = timestamp;
    }

    /**
     * Nothing is drawn if either point is null. Both coordinates are divided by scaleFactor.
     */
    public static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, int scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(a.getX() / scaleFactor, a.getY() / scaleFactor, b.getX() / scaleFactor, b.getY() / scaleFactor, paint);
        }
    }

    /**
     * @return The best-effort determination of the format that is known.
     */
    public BarcodeFormat getBarcodeFormat() {
        return result.getBarcodeFormat();
    }

    /**
     * @return The source bitmap, or null if not available
     */
    public Bitmap getSourceBitmap() {
        // source must be non-null here.
        return source.getBitmap(sourceType);
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * @param dotColor the color to use for drawing points
     * @return a version of getSourceBitmap() with the result points drawn onto it
     */
    public Bitmap createAnnotatedBitmap(int dotColor){
        Bitmap barcode = getSourceBitmap();
        ResultPoint[] points = getResultPoints();

        // Without result points or a source bitmap, the unannotated bitmap is returned, and that
        // may be null.
        if (points != null && points.length > 0 && barcode != null) {
            Bitmap isBarcode = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(isBarcode);
            Paint paint = new Paint();

            // The source is drawn first so the marks overlay it.
            canvas.drawBitmap(barcode, 0, 0, null);

            // Line case
            paint.setColor(dotColor);
            // Point coordinates are halved before drawing. For example, (400, 300) is drawn at
            // (200, 150).
            int scaleFactor = 2;

            // Two points are joined by a thin line.
            if (points.length == 2) {
                paint.setStrokeWidth(STROKE_WIDTH_SMALL);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 &&
                    (getResult().getBarcodeFormat() == BarcodeFormat.UPC_A ||
                            getResult().getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // UPC-A and EAN-13 with four points draw two separate segments. No stroke width is
                // set on this branch, so Paint's default hairline width applies.
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else { // maybe a 2d barcode
                // Every other case draws each non-null point as a thick dot.
                paint.setStrokeWidth(STROKE_WIDTH_LARGE);
                for (ResultPoint point : points) {
                    if (point != null) {
                        canvas.drawPoint(point.getX() / scaleFactor, point.getY() / scaleFactor, paint);
                    }
                }
            }
            return isBarcode;
        }
        return barcode;
    }

    /**
     * @return the purely raw data without applying any formatting
     */
    public byte[] getRawBytes() {
        return result.getRawBytes();
    }

    /**
     * @return the full underlying result.
     */
    public Result getResult() {
        return result;
    }

    /**
     * @return Meta information about this result.
     */
    public Map<ResultMetadataType, Object> getResultMetadata() {
        return result.getResultMetadata();
    }

    /**
     * @return Points of interest associated with the result (may be meaningless).
     */
    public ResultPoint[] getResultPoints() {
        return result.getResultPoints();
    }

    /**
     * @return A {@link Long} timestamp associated with the scan time
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getText() {
        return result.getText();
    }

    public long getResultTimestamp() {
        return result.getTimestamp();
    }

    @Override
    public String toString() {
        // Returns only the decoded text, not the format or points.
        return result.getText();
    }
}
