/*
 * Text span that draws its characters in white with a shadow over a stretched nine-patch
 * background from R.drawable.map_setting_float_bg. getSize reports only the plain text width
 * measured with the incoming paint. draw sizes the text at 12dp and widens the background well
 * past the text, so the painted box is wider than the width reported to layout. Only the paint
 * colour is restored afterwards.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapFloatViewColorSpan extends ReplacementSpan {
    private final Context mContext;

    public MapFloatViewColorSpan(Context context) {
        mContext = context;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        paint.setTextSize(MapSettingViewUtils.dp2px(mContext, 12));
        Rect targetRect = new Rect();
        // getTextBounds gives a rect relative to the origin, so right holds roughly the text width
        // before it is shifted to x below.
        paint.getTextBounds(text.toString(), start, end, targetRect);
        targetRect.left = (int) x + MapSettingViewUtils.dp2px(mContext, 12);
        // Vertically the background runs from 3dp below the line top to 5dp below the baseline y.
        targetRect.top = top + MapSettingViewUtils.dp2px(mContext, 3);

        targetRect.bottom = y + MapSettingViewUtils.dp2px(mContext, 5);
        // The bounds start at the origin, so right becomes the text width plus 39dp, measured from
        // x.
        targetRect.right = (int) x + targetRect.right + MapSettingViewUtils.dp2px(mContext,39);
        // The bitmap is decoded again on each draw call.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.map_setting_float_bg);
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatch np = new NinePatch(bitmap, chunk, null);
        np.draw(canvas, targetRect);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(MapSettingViewUtils.dp2px(mContext, 2), 2, 2, mContext.getResources().getColor(R.color.map_setting_float_shadow));
        // Text starts at x+14.5dp and the background starts at x+12dp, a 2.5dp inset. The
        // background ends at x+width+39dp, which leaves 24.5dp after the text. The text is raised
        // 0.5dp from the baseline.
        canvas.drawText(text, start, end, x + MapSettingViewUtils.dp2px(mContext, 14.5F), y - MapSettingViewUtils.dp2px(mContext, 0.5F), paint);
        paint.setColor(color);
    }
}
