/*
 * Supplies the bitmaps for route-reason bubbles. The constructor preloads the default icon and
 * records its size, which the delegate uses as each bubble's overlay size. loadBitmap maps a
 * bubble's reason type to an asset path, loads and caches that asset on first use, and returns a
 * copy scaled to a 25 dp square.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

/**
 * 处理不合理路线原因图标的气泡图片绘制
 */
public class UnreasonRouteIconBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String loaderName = "UnreasonRouteIconBitmapLoader";

    public int iconWidth = 75;
    public int iconHeight = 75;

    public UnreasonRouteIconBitmapLoader(Context context) {
        super(context);

        Bitmap defaultCache = MapAssets.bitmap(context, "map/reason_not_left_3x.png");
        if (defaultCache != null) {
            defaultCache = BitmapUtil.adaptFromXXhResource(defaultCache);
        }
        String fileName = "map/reason_not_left_3x.png";
        putCacheBitmap(fileName, defaultCache);
        // These fields start at 75 but are overwritten with the size of the adapted default icon.
        iconWidth = defaultCache.getWidth();
        iconHeight = defaultCache.getHeight();
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int rectKey) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(rectKey);
        if (overlayRect == null) {
            return null;
        }

        UnreasonableRouteIconBitmapOpt bitmapOpt =
                (UnreasonableRouteIconBitmapOpt) overlayRect.resourcePaths;
        int reasonType = bitmapOpt.getReasonType();
        // Reason types are 1-based, and zero or negative means no icon; type 5, for example, reads
        // entry 4 of the option's file list.
        if (reasonType < 1) {
            return null;
        }
        String fileName = bitmapOpt.getFileName(reasonType - 1);

        Bitmap bitmap = getCacheBitmap(fileName);
        if (bitmap == null) {
            bitmap = MapAssets.bitmap(context, fileName);
            if (bitmap != null) {
                putCacheBitmap(fileName, bitmap);
            }
        }
        if (bitmap == null) {
            return null;
        }
        // The cache holds the unscaled asset, so scaling happens on each load.
        bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtils.dpToPx(context, 25f), DisplayUtils.dpToPx(context, 25f), true);
        return bitmap;
    }
}
