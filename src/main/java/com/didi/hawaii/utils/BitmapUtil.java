package com.didi.hawaii.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers of the navigation map: the screen's density against the xhdpi (2x) and xxhdpi (3x)
 * art, views drawn into bitmaps, two images laid over each other, and nine-patch backgrounds read
 * from assets (which aapt does not compile, so their 1px marker border is read here).
 */
public final class BitmapUtil {

    /** The screen's density as a share of xhdpi (2.0): 1 on a 2x screen, 1.5 on a 3x one. */
    public static float fDensityXH = Resources.getSystem().getDisplayMetrics().density / 2.0f;

    private static final int NO_COLOR = 0x00000001;

    private BitmapUtil() {
    }

    /** Scales art made for xxhdpi (3x) to this screen's density. */
    public static Bitmap adaptFromXXhResource(Bitmap bitmap) {
        float scale = Resources.getSystem().getDisplayMetrics().density / 3.0f;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Measures and lays out the view at its wanted size and draws it into a new bitmap. */
    public static Bitmap convertViewToBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays front over the top left corner of back; null when either is missing. */
    public static Bitmap combineBitmap(Bitmap back, Bitmap front) {
        return combineBitmap(back, front, 0, 0);
    }

    /**
     * Lays front over back, moved by offsetX/offsetY pixels; the result is large enough to hold both.
     * Null when either is missing.
     */
    public static Bitmap combineBitmap(Bitmap back, Bitmap front, int offsetX, int offsetY) {
        if (back == null || front == null) {
            return null;
        }
        int width = Math.max(back.getWidth(), offsetX + front.getWidth());
        int height = Math.max(back.getHeight(), offsetY + front.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(back, 0, 0, null);
        canvas.drawBitmap(front, offsetX, offsetY, null);
        return result;
    }

    /** The asset decoded, or null when it is missing or no image. */
    public static Bitmap getBitmapFromAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            IO.closeQuietly(in);
        }
    }

    /**
     * A stretching drawable for a nine-patch image: one aapt compiled is used as it is; a raw one
     * (its 1px border marking the stretch areas on the top and left, the content on the right and
     * bottom) is cut out of its border. Null for a missing bitmap or one too small for a border.
     */
    public static NinePatchDrawable getNinePathDrawableFromBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] compiled = bitmap.getNinePatchChunk();
        if (compiled != null && compiled.length > 0 && NinePatch.isNinePatchChunk(compiled)) {
            return new NinePatchDrawable(context.getResources(), bitmap, compiled, new Rect(), null);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return null;
        }
        List<Integer> xDivs = markedRanges(bitmap, true, 0, width);
        List<Integer> yDivs = markedRanges(bitmap, false, 0, height);
        List<Integer> xContent = markedRanges(bitmap, true, height - 1, width);
        List<Integer> yContent = markedRanges(bitmap, false, width - 1, height);
        Rect padding = new Rect();
        if (xContent.size() >= 2) {
            padding.left = xContent.get(0);
            padding.right = width - 2 - xContent.get(xContent.size() - 1);
        }
        if (yContent.size() >= 2) {
            padding.top = yContent.get(0);
            padding.bottom = height - 2 - yContent.get(yContent.size() - 1);
        }
        Bitmap inner = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        byte[] chunk = buildChunk(xDivs, yDivs, padding);
        return new NinePatchDrawable(context.getResources(), inner, chunk, padding, null);
    }

    /**
     * The start and end (inside the border) of each run of black marker pixels along the top or
     * bottom row (horizontal) or the left or right column, at the given row/column of the border.
     */
    private static List<Integer> markedRanges(Bitmap bitmap, boolean horizontal, int fixed, int length) {
        List<Integer> ranges = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, fixed) : bitmap.getPixel(fixed, i);
            boolean marked = (pixel >>> 24) != 0 && (pixel & 0x00FFFFFF) == 0;
            if (marked != inRun) {
                ranges.add(i - 1);
                inRun = marked;
            }
        }
        if (inRun) {
            ranges.add(length - 2);
        }
        return ranges;
    }

    /** The chunk in the serialized Res_png_9patch form that NinePatch reads. */
    private static byte[] buildChunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int div : xDivs) {
            buffer.putInt(div);
        }
        for (int div : yDivs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    /** The nine-patch drawable of an image among the assets, or null when it can't be read. */
    public static NinePatchDrawable getNinePatchDrawable(Context context, String fileName) {
        return getNinePathDrawableFromBitmap(context, getBitmapFromAsset(context, fileName));
    }

    /** Told of a bitmap that was downloaded. */
    public interface BitmapCallback {
        void onSucc(String url, Bitmap bitmap);
    }

    /**
     * Downloads and decodes the image at url on the calling thread; null when it can't be had.
     * The callback, if any, hears of a bitmap that was loaded.
     */
    public static Bitmap loadBitmapFromUrl(String url, BitmapCallback callback) {
        Bitmap bitmap;
        try {
            bitmap = fetchBitmap(url, 10000);
        } catch (Exception e) {
            return null;
        }
        if (bitmap != null && callback != null) {
            callback.onSucc(url, bitmap);
        }
        return bitmap;
    }

    /** Downloads and decodes the image at url; each connection step waits at most timeoutMs. */
    private static Bitmap fetchBitmap(String url, int timeoutMs) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                IO.closeQuietly(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The bitmaps loadBitmapFromUrl(url, listener, timeout, tag) downloaded, by url. */
    private static final android.util.LruCache<String, Bitmap> BITMAP_CACHE = new android.util.LruCache<>(32);
    private static final java.util.Set<String> DOWNLOADING = java.util.Collections.newSetFromMap(
            new java.util.concurrent.ConcurrentHashMap<String, Boolean>());
    private static final java.util.concurrent.ExecutorService DOWNLOADER = java.util.concurrent.Executors.newCachedThreadPool();

    /** Told, on the main thread, of a bitmap that was downloaded. */
    public interface ImageLoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    public static Bitmap loadBitmapFromCache(String url) {
        return url == null ? null : BITMAP_CACHE.get(url);
    }

    public static boolean isDownloadingBitmap(String url) {
        return url != null && DOWNLOADING.contains(url);
    }

    /**
     * Downloads the image at url on a thread of its own (each connection step waits at most
     * timeoutMs), keeps it in the cache and tells the listener on the main thread; a failed download
     * tells nobody. The holder, if any, gets the download's tag, which AsyncNetUtils.cancel stops.
     */
    public static void loadBitmapFromUrl(final String url, final ImageLoadListener listener, final int timeoutMs,
            com.didi.hawaii.basic.DataHolder<Object> tagHolder) {
        if (url == null || !DOWNLOADING.add(url)) {
            return;
        }
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        // Done also when its tag is cancelled before it starts: the url leaves DOWNLOADING then too.
        java.util.concurrent.FutureTask<Void> future = new java.util.concurrent.FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetchBitmap(url, timeoutMs);
                    if (bitmap == null || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    BITMAP_CACHE.put(url, bitmap);
                    if (listener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBitmapLoaded(url, bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Not loaded: the next call tries again.
                }
            }
        }, null) {
            @Override
            protected void done() {
                DOWNLOADING.remove(url);
            }
        };
        DOWNLOADER.execute(future);
        if (tagHolder != null) {
            tagHolder.setVal(future);
        }
    }

    /**
     * The text drawn on the nine-patch bubble of the asset, the bubble stretched round the text;
     * null when the asset can't be read.
     */
    public static Bitmap drawTextToBitmap(Context context, String text, String ninePatchAsset) {
        NinePatchDrawable bubble = getNinePatchDrawable(context, ninePatchAsset);
        if (bubble == null || text == null) {
            return null;
        }
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * Resources.getSystem().getDisplayMetrics().density);
        paint.setColor(android.graphics.Color.WHITE);
        Rect padding = new Rect();
        bubble.getPadding(padding);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int width = Math.max(bubble.getMinimumWidth(), textBounds.width() + padding.left + padding.right);
        int height = Math.max(bubble.getMinimumHeight(), textBounds.height() + padding.top + padding.bottom);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bubble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bubble.draw(canvas);
        canvas.drawText(text, padding.left, padding.top - textBounds.top, paint);
        return bitmap;
    }
}
