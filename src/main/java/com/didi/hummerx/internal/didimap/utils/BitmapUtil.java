/*
 * Stretches a bitmap into a new transparent ARGB_8888 bitmap of a requested size, capped at 2048
 * pixels per side. Creating the bitmap retries once after an `OutOfMemoryError`, and a null result
 * flows back to the caller.
 */
package com.didi.hummerx.internal.didimap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
    private static final int MAX_SIZE = 2048;
    /**
     * 根据给定宽和高进行拉伸
     *
     * @param origin    原图
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @return new Bitmap
     */
    public static Bitmap copyScale(Bitmap origin, Context context, int newWidth, int newHeight) {
        if (origin == null || origin.isRecycled() || newWidth < 1 || newHeight < 1) {
            return null;
        }
        // 画布宽高均不超过 MAX_SIZE
        newWidth = Math.min(newWidth, MAX_SIZE);
        newHeight = Math.min(newHeight, MAX_SIZE);

        Bitmap newb = createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        if (newb == null) {
            return null;
        }

        newb.eraseColor(Color.TRANSPARENT);// 设置为透明
        Canvas c = new Canvas(newb);// 得到画笔对象
        Drawable drawable = new BitmapDrawable(context.getResources(), origin);
        // The bounds match the new bitmap's full size, so the drawable scales the origin to fill
        // it exactly.
        drawable.setBounds(0, 0, newWidth, newHeight);// 把原始图像绘制到矩形区域
        drawable.draw(c);
        return newb;
    }

    /**
     * 创建一个新的位图，内存不足时重试一次
     */
    private static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap newb = null;
        try {
            newb = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError error) {
            try {
                newb = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError error1) {
                return null;
            }
        }
        return newb;
    }
}
