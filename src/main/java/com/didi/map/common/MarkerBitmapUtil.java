package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;

import com.didi.hawaii.utils.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the map's marker pictures from the map's assets: a text on a stretching background, and
 * the traffic light (the light with its turn arrow, then the seconds left in digit pictures).
 * Drawn bitmaps are kept by what they were drawn from until {@link #clear()}.
 */
public class MarkerBitmapUtil {

    private final Map<String, Bitmap> cache = new HashMap<>();

    /**
     * The text (size in dip) on the nine-patch asset iconFile, which stretches to hold it with
     * the margins left, top, right, bottom in dip around it; iconHeight (dip) is the least height.
     * Without the asset the text is drawn alone.
     */
    public synchronized Bitmap getMarkerBitmap_V2(Context context, String text, float textSize, int textColor,
                                                  String iconFile, int iconHeight, int[] marginRect) {
        String key = "text|" + text + '|' + textSize + '|' + textColor + '|' + iconFile + '|' + iconHeight + '|' + java.util.Arrays.toString(marginRect);
        Bitmap cached = cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize * density);
        paint.setColor(textColor);
        String shown = text == null ? "" : text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int[] margins = marginRect == null ? new int[4] : marginRect;
        int left = (int) (margins[0] * density);
        int top = (int) (margins[1] * density);
        int right = (int) (margins[2] * density);
        int bottom = (int) (margins[3] * density);
        int width = Math.max(1, (int) Math.ceil(paint.measureText(shown)) + left + right);
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        int height = Math.max(Math.max(1, (int) (iconHeight * density)), textHeight + top + bottom);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        NinePatchDrawable background = iconFile == null ? null : BitmapUtil.getNinePatchDrawable(context, iconFile);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        float baseline = top + (height - top - bottom - textHeight) / 2f - metrics.ascent;
        canvas.drawText(shown, left, baseline, paint);
        cache.put(key, bitmap);
        return bitmap;
    }

    /**
     * The traffic light: the light picture lightFile with its arrow turned by lightDirect degrees,
     * then the digit pictures of fileName side by side (null entries skipped; isGo only keys the
     * cache, the caller's fileName already holds the pass picture). isBig 1 draws it at full size, any other value at three
     * quarters. Null when not even the light can be read.
     */
    public synchronized Bitmap getTrafficLightMarker(Context context, String[] fileName, String lightFile,
                                                     int lightDirect, boolean isGo, int isBig) {
        StringBuilder key = new StringBuilder("light|").append(lightFile).append('|').append(lightDirect)
                .append('|').append(isGo).append('|').append(isBig);
        for (String name : fileName) {
            key.append('|').append(name);
        }
        Bitmap cached = cache.get(key.toString());
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap light = MapAssets.bitmap(context, lightFile);
        if (light == null) {
            return null;
        }
        if (lightDirect % 360 != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(lightDirect);
            light = Bitmap.createBitmap(light, 0, 0, light.getWidth(), light.getHeight(), rotate, true);
        }
        Bitmap[] digits = new Bitmap[fileName.length];
        int width = light.getWidth();
        int height = light.getHeight();
        for (int i = 0; i < fileName.length; i++) {
            digits[i] = fileName[i] == null ? null : MapAssets.bitmap(context, fileName[i]);
            if (digits[i] != null) {
                width += digits[i].getWidth();
                height = Math.max(height, digits[i].getHeight());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(light, 0, (height - light.getHeight()) / 2f, paint);
        int x = light.getWidth();
        for (Bitmap digit : digits) {
            if (digit != null) {
                canvas.drawBitmap(digit, x, (height - digit.getHeight()) / 2f, paint);
                x += digit.getWidth();
            }
        }
        if (isBig != 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, width * 3 / 4), Math.max(1, height * 3 / 4), true);
        }
        cache.put(key.toString(), bitmap);
        return bitmap;
    }

    /** Width and height of the bubble background asset, {0, 0} when it cannot be read. */
    public int[] getMultiRouteWH(Context context, String color) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        MapAssets.bitmap(context, color, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    public synchronized void clear() {
        cache.clear();
    }
}
