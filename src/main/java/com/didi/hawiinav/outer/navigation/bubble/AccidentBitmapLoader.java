package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws an accident bubble: the accident's pictures in a row over its popup message, on the
 * corner's nine-patch background. A picture given by URL is downloaded once; until it has come
 * its place is an empty frame, and the bubble is drawn again (not cached) on the next load.
 */
public class AccidentBitmapLoader extends BaseBubbleBitmapLoader {
    /** The pictures a bubble shows when the map loads it again. */
    public static final int MAX_PICTURES = 2;
    public static final float PICTURE_DP = 48f;
    public static final float GAP_DP = 6f;
    public static final float TEXT_DP = 14f;
    public static final int PICTURE_FRAME_COLOR = Color.parseColor("#CCCCCC");

    /** The space between the background's edge and its content, in pixels. */
    public int padding;
    public final Set<String> loading = new HashSet<>();

    public AccidentBitmapLoader(Context context) {
        super(context);
        padding = (int) getDip2Px(8f);
    }

    public Bitmap buildBitmap(AccidentBitmapOpt opt, int maxPictures, AsyncNetUtils.Callback callback) {
        String key = opt.getResourcePaths() + "|" + maxPictures;
        Bitmap cached = getCacheBitmap(key);
        if (cached != null) {
            return cached;
        }
        String[] paths = opt.getImagePath() == null ? new String[0] : opt.getImagePath();
        int count = Math.min(paths.length, maxPictures);
        Bitmap[] pictures = new Bitmap[count];
        boolean complete = true;
        for (int i = 0; i < count; i++) {
            pictures[i] = picture(paths[i], callback);
            complete &= pictures[i] != null;
        }
        String message = opt.getPopupMsg() == null ? "" : opt.getPopupMsg();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(opt.getTextColor());
        textPaint.setTextSize(getDip2Px(TEXT_DP));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int textHeight = message.isEmpty() ? 0 : (int) Math.ceil(metrics.descent - metrics.ascent);
        int textWidth = (int) Math.ceil(textPaint.measureText(message));
        int side = (int) getDip2Px(PICTURE_DP);
        int gap = (int) getDip2Px(GAP_DP);
        int picturesWidth = count == 0 ? 0 : count * side + (count - 1) * gap;
        int picturesHeight = count == 0 ? 0 : side;
        int contentWidth = Math.max(1, Math.max(picturesWidth, textWidth));
        int contentHeight = Math.max(1, picturesHeight + textHeight + (count > 0 && textHeight > 0 ? gap : 0));
        int width = contentWidth + 2 * padding;
        int height = contentHeight + 2 * padding;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        NinePatchDrawable background = BitmapUtil.getNinePatchDrawable(context, opt.getBackgroundPath());
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        Paint framePaint = new Paint();
        framePaint.setColor(PICTURE_FRAME_COLOR);
        for (int i = 0; i < count; i++) {
            int left = padding + i * (side + gap);
            Rect place = new Rect(left, padding, left + side, padding + side);
            if (pictures[i] != null) {
                canvas.drawBitmap(pictures[i], null, place, null);
            } else {
                canvas.drawRect(place, framePaint);
            }
        }
        if (textHeight > 0) {
            float baseline = padding + picturesHeight + (count > 0 ? gap : 0) - metrics.ascent;
            canvas.drawText(message, padding, baseline, textPaint);
        }
        if (complete) {
            putCacheBitmap(key, bitmap);
        }
        return bitmap;
    }

    /** The picture at path (a URL or a file), or null while it is being downloaded. */
    public Bitmap picture(final String path, final AsyncNetUtils.Callback callback) {
        if (path == null) {
            return null;
        }
        Bitmap cached = getCacheBitmap(path);
        if (cached != null) {
            return cached;
        }
        if (!path.startsWith("http")) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                putCacheBitmap(path, bitmap);
            }
            return bitmap;
        }
        synchronized (loading) {
            if (!loading.add(path)) {
                return null;
            }
        }
        AsyncNetUtils.doGet(path, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] result) {
                Bitmap bitmap = result == null ? null : BitmapFactory.decodeByteArray(result, 0, result.length);
                if (bitmap != null) {
                    putCacheBitmap(path, bitmap);
                }
                synchronized (loading) {
                    loading.remove(path);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int statusCode, Exception e) {
                synchronized (loading) {
                    loading.remove(path);
                }
                if (callback != null) {
                    callback.onFailed(statusCode, e);
                }
            }
        });
        return null;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null || !(overlayRect.resourcePaths instanceof AccidentBitmapOpt)) {
            return null;
        }
        return buildBitmap((AccidentBitmapOpt) overlayRect.resourcePaths, MAX_PICTURES, null);
    }
}
